/*
 * Wraps a platform ConstantState so that every drawable it produces is an AppVectorDrawableImpl.
 * Each of the three newDrawable variants asks the delegate for a fresh drawable, with or without
 * resources and theme. It casts that drawable to VectorDrawable and stores it in the wrapper's
 * vectorDrawable field. Theme support and changing configurations are forwarded to the delegate
 * unchanged.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public VectorConstantState(Drawable.ConstantState constantState) {
        this.delegate = constantState;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        AppVectorDrawable appVectorDrawableImpl = new AppVectorDrawableImpl();
        // If the delegate produces anything other than a VectorDrawable, the cast throws
        // ClassCastException.
        appVectorDrawableImpl.vectorDrawable = (VectorDrawable) this.delegate.newDrawable();
        return appVectorDrawableImpl;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        AppVectorDrawable appVectorDrawableImpl = new AppVectorDrawableImpl();
        appVectorDrawableImpl.vectorDrawable = (VectorDrawable) this.delegate.newDrawable(resources);
        return appVectorDrawableImpl;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        AppVectorDrawable appVectorDrawableImpl = new AppVectorDrawableImpl();
        // Resources and theme are passed straight to the delegate, so theme resolution happens in
        // the wrapped drawable.
        appVectorDrawableImpl.vectorDrawable = (VectorDrawable) this.delegate.newDrawable(resources, theme);
        return appVectorDrawableImpl;
    }
}
