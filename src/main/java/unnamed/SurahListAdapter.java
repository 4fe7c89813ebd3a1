/*
 * Supplies a list view with one card row per surah, built in code. Each row shows a number badge,
 * the Bengali and English names, the verse count with either the linked offline file's size and
 * format or a streaming label, and a status line plus action pill. The status and pill follow the
 * mutable downloadingKey, downloadProgress, playingKey and savedFiles fields. Rows are built
 * once, cached through a SurahViewHolder tag and rebound on every getView call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnonex.quraanbd.MainActivity;
import com.zalnonex.quraanbd.R;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class SurahListAdapter extends BaseAdapter {
   public final MainActivity activity;
   public final MainActivityHandler onPlayListener;
   public final MainActivityHandler onSaveListener;
   /**
    * These public fields are read on every bind, so a change appears in a row only when getView
    * runs for that row again.
    */
   public List items;
   public Map savedFiles;
   public Integer playingKey;
   public Integer downloadingKey;
   public int downloadProgress;
   /**
    * Passed to SurahUtils.buildFileName to name the file of the downloading row; it starts as ARABIC.
    */
   public TrackMode trackMode;

   public SurahListAdapter(MainActivity activity, MainActivityHandler onPlayListener, MainActivityHandler onSaveListener) {
      this.activity = activity;
      this.onPlayListener = onPlayListener;
      this.onSaveListener = onSaveListener;
      List surahs = SurahUtils.surahs;
      this.items = surahs;
      this.savedFiles = MapsKt.emptyMap();
      this.trackMode = TrackMode.ARABIC;
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)((SurahEntry)this.items.get(position)).number;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      Context context = this.activity;
      // Each size below is a dp value multiplied by density and truncated to int pixels; at
      // density 1.5, for example, 11 dp becomes 16.5 and then 16 px.
      float density = context.getResources().getDisplayMetrics().density;
      LinearLayout row;
      SurahViewHolder holder;
      if (convertView == null) {
         row = new LinearLayout(context);
         // Orientation 0 is horizontal and gravity 16 centers children vertically, so the badge,
         // text column, pill and menu sit on one centered line.
         row.setOrientation(0);
         row.setGravity(16);
         row.setBackgroundResource(R.drawable.bg_card_offline);
         int horizontalPadding = (int)(12.0F * density);
         int verticalPadding = (int)(11.0F * density);
         row.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
         TextView numberView = new TextView(context);
         numberView.setGravity(17);
         // Text size unit 2 is sp, and typeface style 1 makes the badge text bold.
         numberView.setTextSize(2, 13.0F);
         TextView textView = numberView;
         textView.setTypeface(numberView.getTypeface(), 1);
         textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.brand_gold));
         textView.setBackgroundColor(ContextCompat.getColor(textView.getContext(), R.color.surface_elevated));
         int badgeSize = (int)(42.0F * density);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(badgeSize, badgeSize);
         params.setMarginEnd((int)(10.0F * density));
         textView.setLayoutParams(params);
         LinearLayout textColumn = new LinearLayout(context);
         textColumn.setOrientation(1);
         // Zero width with weight 1 lets the text column take whatever width the badge, pill and
         // menu leave; its height is wrap-content (-2).
         params = new LinearLayout.LayoutParams(0, -2, 1.0F);
         params.setMarginEnd((int)(8.0F * density));
         textColumn.setLayoutParams(params);
         TextView nameTv = new TextView(context);
         textView = nameTv;
         textView.setTextSize(2, 15.0F);
         textView.setTypeface(textView.getTypeface(), 1);
         textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_light));
         textView.setMaxLines(1);
         textView.setEllipsize(TextUtils.TruncateAt.END);
         TextView infoText = new TextView(context);
         textView = infoText;
         textView.setTextSize(2, 11.5F);
         textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_muted));
         textView.setMaxLines(1);
         textView.setEllipsize(TextUtils.TruncateAt.END);
         TextView statusText = new TextView(context);
         textView = statusText;
         textView.setTextSize(2, 11.0F);
         textView.setMaxLines(1);
         textView.setEllipsize(TextUtils.TruncateAt.END);
         textView.setPadding(0, (int)(2.0F * density), 0, 0);
         textColumn.addView(nameTv);
         textColumn.addView(infoText);
         textColumn.addView(statusText);
         TextView actionText = new TextView(context);
         textView = actionText;
         textView.setGravity(17);
         textView.setTextSize(2, 12.0F);
         textView.setTypeface(textView.getTypeface(), 1);
         int actionPadding = (int)(7.0F * density);
         textView.setPadding(horizontalPadding, actionPadding, horizontalPadding, actionPadding);
         params = new LinearLayout.LayoutParams(-2, -2);
         params.setMarginEnd((int)(6.0F * density));
         textView.setLayoutParams(params);
         TextView options = new TextView(context);
         textView = options;
         textView.setText("⋮");
         textView.setGravity(17);
         textView.setTextSize(2, 18.0F);
         textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_muted));
         textView.setLayoutParams(new LinearLayout.LayoutParams((int)(28.0F * density), (int)(density * 36.0F)));
         row.addView(numberView);
         row.addView(textColumn);
         row.addView(actionText);
         row.addView(options);
         // The holder keeps direct references to the row's views so a recycled row is rebound
         // without being rebuilt; it is stored as the row tag.
         holder = new SurahViewHolder(row, numberView, nameTv, infoText, statusText, actionText, options);
         row.setTag(holder);
      } else {
         row = (LinearLayout)convertView;
         Object tag = row.getTag();
         // A recycled row must carry its SurahViewHolder tag: a null tag throws
         // NullPointerException here, and a tag of any other type fails the cast.
         tag.getClass();
         holder = (SurahViewHolder)tag;
      }

      TextView statusView = holder.statusView;
      TextView actionView = holder.actionView;
      SurahEntry surah = (SurahEntry)this.items.get(position);
      // Looked up by the surah number boxed as an Integer; null means no offline file is linked,
      // and the row then shows streaming text.
      AudioFileMeta offline = (AudioFileMeta)this.savedFiles.get((int) surah.number);
      boolean downloading;
      // The null check must come first, because comparing a null Integer with the number would
      // throw when it is unboxed.
      if (this.downloadingKey != null && this.downloadingKey == surah.number) {
         downloading = true;
      } else {
         downloading = false;
      }

      boolean playing;
      if (this.playingKey != null && this.playingKey == surah.number) {
         playing = true;
      } else {
         playing = false;
      }

      holder.numberView.setText(TextUtilsKt.toBanglaDigits(String.valueOf(surah.number)));
      TextView line = holder.nameView;
      String text = surah.bnName;
      line.setText(text + " \u2022 " + surah.enName);
      line = holder.infoView;
      if (offline != null) {
         // The size formatted by SurahUtils.formatFileSize is followed by the format in
         // parentheses, so mp3 ends up as (MP3); Locale.ROOT keeps that case mapping independent
         // of the device language.
         text = SurahUtils.formatFileSize(offline.size);
         String format = offline.format.toUpperCase(Locale.ROOT);
         format.getClass();
         text = text + " (" + format + ")";
      } else {
         text = "অনলাইন স্ট্রিম";
      }

      line.setText(surah.ayahCount + " আয়াত • " + text);
      // Status is chosen in priority order: an active download wins over a linked file, and only
      // rows with neither show the save prompt.
      if (downloading) {
         // With downloadProgress 40, the status shows 40% and the name from SurahUtils.buildFileName
         // for this surah, track and mp3, and the pill also reads 40%.
         statusView.setText("ডাউনলোড হচ্ছে (" + this.downloadProgress + "%) → " + SurahUtils.buildFileName(surah.number, this.trackMode, "mp3"));
         statusView.setTextColor(ContextCompat.getColor(context, R.color.brand_gold));
         actionView.setText(this.downloadProgress + "%");
         actionView.setTextColor(ContextCompat.getColor(context, R.color.brand_navy));
         actionView.setBackgroundResource(R.drawable.bg_pill_gold);
      } else if (offline != null) {
         String hashVal = StringsKt.take(offline.sha256Hash, 8);
         text = offline.filename;
         statusView.setText("✓ Linked: " + text + " • #" + hashVal);
         statusView.setTextColor(ContextCompat.getColor(context, R.color.emerald_saved));
         String label;
         if (playing) {
            label = "▶ Playing";
         } else {
            label = "▶ Play";
         }

         actionView.setText(label);
         actionView.setTextColor(-1);
         actionView.setBackgroundColor(ContextCompat.getColor(context, R.color.emerald_saved));
      } else {
         statusView.setText("সেভ করার জন্য ট্যাপ করুন (অফলাইনে বাজবে)");
         statusView.setTextColor(ContextCompat.getColor(context, R.color.text_muted));
         actionView.setText("⬇ Save");
         actionView.setTextColor(ContextCompat.getColor(context, R.color.brand_navy));
         actionView.setBackgroundResource(R.drawable.bg_pill_gold);
      }

      // Listeners are recreated on every bind, so a recycled row acts on the surah and link of its
      // current position; byte values 0, 1 and 2 separate the pill, menu and whole-row listeners.
      actionView.setOnClickListener(new SurahClickListener(this, surah, offline, (byte)0));
      holder.menuView.setOnClickListener(new SurahClickListener(this, surah, offline, (byte)1));
      row.setOnClickListener(new SurahClickListener(this, surah, offline, (byte)2));
      row.setOnLongClickListener(new SurahClickListener(this, surah, offline, (byte)1));
      return row;
   }
}
