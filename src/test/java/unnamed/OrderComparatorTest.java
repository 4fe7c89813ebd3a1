package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderComparatorTest {
    @Test
    public void sortsBothWaysAndReversesToTheOther() {
        List<Integer> values = new ArrayList<>(Arrays.asList(3, Integer.MIN_VALUE, 7));
        values.sort(OrderComparator.descending);
        assertEquals(Arrays.asList(7, 3, Integer.MIN_VALUE), values);
        values.sort(OrderComparator.descending.reversed());
        assertEquals(Arrays.asList(Integer.MIN_VALUE, 3, 7), values);
    }
}
