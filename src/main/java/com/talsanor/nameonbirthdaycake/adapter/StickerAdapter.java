/*
 * Drives a RecyclerView picker whose content depends on an int mode fixed at construction. Modes 1
 * and 3 show text rows, with mode 1 giving each row its own asset font. Mode 4 shows gradient
 * backgrounds, modes 5 and 6 show tinted color swatches, and any other mode shows images loaded by
 * Glide. getItemCount and bindStickerView use the same mode tests to pick texts, colors or
 * imageIds. Taps are reported by casting the context to StickerListener, and the chosen row is
 * remembered in two position fields and highlighted after a full refresh.
 */
package com.talsanor.nameonbirthdaycake.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsanor.nameonbirthdaycake.R;

public class StickerAdapter
        extends RecyclerView.Adapter {

    /**
     * Holds sixty gradients indexed by position in mode 4. The count there comes from imageIds, so
     * imageIds must not be longer than sixty entries.
     */
    int[] gradientResources = {R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4,
            R.drawable.gradient5, R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8, R.drawable.gradient9,
            R.drawable.gradient10, R.drawable.gradient11, R.drawable.gradient12, R.drawable.gradient13, R.drawable.gradient14,
            R.drawable.gradient15, R.drawable.gradient16, R.drawable.gradient17, R.drawable.gradient18, R.drawable.gradient19,
            R.drawable.gradient20, R.drawable.gradient21, R.drawable.gradient22, R.drawable.gradient23, R.drawable.gradient24,
            R.drawable.gradient25, R.drawable.gradient26, R.drawable.gradient27, R.drawable.gradient28, R.drawable.gradient29,
            R.drawable.gradient30, R.drawable.gradient31, R.drawable.gradient32, R.drawable.gradient33, R.drawable.gradient34,
            R.drawable.gradient35, R.drawable.gradient36, R.drawable.gradient37, R.drawable.gradient38, R.drawable.gradient39,
            R.drawable.gradient40, R.drawable.gradient41, R.drawable.gradient42, R.drawable.gradient43, R.drawable.gradient44,
            R.drawable.gradient45, R.drawable.gradient46, R.drawable.gradient47, R.drawable.gradient48, R.drawable.gradient49,
            R.drawable.gradient50, R.drawable.gradient51, R.drawable.gradient52, R.drawable.gradient53, R.drawable.gradient54,
            R.drawable.gradient55, R.drawable.gradient56, R.drawable.gradient57, R.drawable.gradient58, R.drawable.gradient59,
            R.drawable.gradient60};
    /**
     * Only the array the mode reads needs to be non-null: texts for modes 1 and 3, colors for
     * modes 5 and 6, and imageIds for every other mode.
     */
    private int[] imageIds;
    private String[] colors;
    private String[] texts;
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no row is selected. Since a single position is stored, at most one row shows its
     * selection icon.
     */
    private int selectedImagePosition = -1;
    /**
     * Marks the tapped font row in mode 1; -1 until a font is chosen.
     */
    private int selectedFontPosition = -1;
    private int mode;
    private final DisplayMetrics displayMetrics;
    /**
     * Holds fifty-two asset names indexed by position in mode 1. texts sets that mode's count, so
     * texts must not be longer than this array.
     */
    private String[] fontFileNames = new String[]{
            "AladinRegular.ttf",
            "ArefRuqaaBold.ttf",
            "BellefairRegular.ttf",
            "BerkshireSwashRegular.ttf",
            "CharmBold.ttf",
            "EngagementRegular.ttf",
            "FasterOneRegular.ttf",
            "FondamentoRegular.ttf",
            "GaladaRegular.ttf",
            "HomenajeRegular.ttf",
            "LilyScriptOneRegular.ttf",
            "LimelightRegular.ttf",
            "NiconneRegular.ttf",
            "OleoScriptRegular.ttf",
            "PhilosopherBold.ttf",
            "PrataRegular.ttf",
            "RakkasRegular.ttf",
            "SairaExtraCondensedExtraBold.ttf",
            "SansitaBold.ttf",
            "SirinStencilRegular.ttf",
            "SofiaRegular.ttf",
            "UnifrakturMaguntiaRegular.ttf",
            "AlexBrushRegular.ttf",
            "AllertaStencilRegular.ttf",
            "BungeeInlineRegular.ttf",
            "CreepsterRegular.ttf",
            "EaterRegular.ttf",
            "ElsieBlack.ttf",
            "FondamentoItalic.ttf",
            "FontdinerSwankyRegular.ttf",
            "GirassolRegular.ttf",
            "GreatVibesRegular.ttf",
            "KatibehRegular.ttf",
            "KaushanScriptRegular.ttf",
            "MirzaSemiBold.ttf",
            "MonotonRegular.ttf",
            "MountainsofChristmasBold.ttf",
            "OleoScriptSwashCapsRegular.ttf",
            "PlayballRegular.ttf",
            "PlayfairDisplayBlackItalic.ttf",
            "PressStart2PRegular.ttf",
            "RyeRegular.ttf",
            "SacramentoRegular.ttf",
            "SairaStencilOneRegular.ttf",
            "SatisfyRegular.ttf",
            "ShojumaruRegular.ttf",
            "SixCapsRegular.ttf",
            "SpecialEliteRegular.ttf",
            "SpicyRiceRegular.ttf",
            "SpiraxRegular.ttf",
            "TangerineBold.ttf",
            "VastShadowRegular.ttf",
    };

    public StickerAdapter(Context context, int[] imageIds,String[] colors,String[] texts, int mode) {
        this.imageIds = imageIds;
        this.colors = colors;
        this.texts = texts;
        this.mode = mode;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
            // The branches mirror bindStickerView. For example, mode 5 with eight colors gives
            // eight rows whatever imageIds holds.
            if (mode == 1 || mode == 3) {
                return texts.length;
            }
            else if (mode == 5 || mode == 6) {
                return colors.length;
            }
            return imageIds.length;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindStickerView((StickerViewHolder) holder, position);
    }

    /**
     * Sizes, content, click listeners and selection marks are all reset on each bind. A recycled
     * holder therefore keeps nothing from the row it showed before.
     */
    public void bindStickerView(final StickerViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Five density-independent pixels of margin, e.g. 5 * 3.0 density = 15 pixels on each
        // side.
        int padding = (int) (5 * displayMetrics.density);
        imageParam.setMargins(padding, padding, padding, padding);
        holder.image.setLayoutParams(imageParam);
        // The image and its selection icon are squares of widthPixels / 9, e.g. 1080 / 9 = 120
        // pixels.
        holder.image.getLayoutParams().width = displayMetrics.widthPixels / 9;
        holder.image.getLayoutParams().height = displayMetrics.widthPixels / 9;
        holder.selectionIcon.getLayoutParams().width = displayMetrics.widthPixels / 9;
        holder.selectionIcon.getLayoutParams().height = displayMetrics.widthPixels / 9;

        if (mode == 1 || mode == 3) {

            holder.fontText.setText(texts[position]);
            holder.fontText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            if (mode == 1) {
                holder.fontText.setBackgroundResource(R.drawable.shadow_bg);
                // Loads the font file from the assets root on every bind of the row; the row's
                // text is drawn in the font it represents.
                holder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFileNames[position]));
                holder.fontText.getLayoutParams().width = displayMetrics.widthPixels / 6;
                // Font cells are a sixth of the width by a twelfth of the height, e.g. 180 by 160
                // pixels on a 1080 by 1920 screen.
                holder.fontText.getLayoutParams().height = displayMetrics.heightPixels / 12;
                holder.textSelection.getLayoutParams().width = displayMetrics.widthPixels / 6;
                holder.textSelection.getLayoutParams().height = displayMetrics.heightPixels / 12;
            }
            if (mode == 3) {
                holder.fontText.setBackgroundResource(R.drawable.shadow_bg);
                // In mode 3 each text cell is half the screen width and a quarter of its height,
                // and no font is set.
                holder.fontText.getLayoutParams().width = displayMetrics.widthPixels / 2;
                holder.fontText.getLayoutParams().height = displayMetrics.heightPixels / 4;
            }
        } else {
            if (mode == 4) {
                // The gradient goes on the background because the holder constructor cleared the
                // image drawable in mode 4.
                holder.image.setBackgroundResource(gradientResources[position]);
            } else if (mode==5 || mode==6){
                // SRC_ATOP tints the drawn image with the parsed color. Color.parseColor throws
                // IllegalArgumentException for a string it cannot read, such as one without the
                // leading #.
                holder.image.setColorFilter(Color.parseColor(colors[position]), android.graphics.PorterDuff.Mode.SRC_ATOP);
            } else {
                // Glide loads the drawable resource id asynchronously into the image view.
                Glide.with(
                        context).load(
                        imageIds[position])
                        .into(holder.image);
            }
            holder.fontText.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
        }
        // Image taps cannot occur in modes 1 and 3, because the image view is GONE there.
        holder.image.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Mode 2 hands the resource id itself to the host and records no selection, so no
                // row gets highlighted.
                if (mode == 2)
                    ((StickerListener) context).onImageSelected(imageIds[position]);
                else {
                    if (mode == 4) {
                        selectedImagePosition = position;
                        ((StickerListener) context).onGradientSelected(position);
                    } else if (mode==5) {
                        selectedImagePosition=position;
                        ((StickerListener) context).onColorSelected(position);
                    } else {
                        // This branch covers mode 6 and any mode without its own case, all
                        // reported as onStickerSelected.
                        selectedImagePosition = position;
                        ((StickerListener) context).onStickerSelected(position);
                    }

                    // Rebinds every row so that only the newly selected position shows its
                    // selection icon.
                    notifyDataSetChanged();
                }

            }
        });
        if (selectedImagePosition == position) {
            holder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectionIcon.setVisibility(View.GONE);
        }

        // Text taps happen only in modes 1 and 3, because fontText is GONE in the others. Mode 3
        // passes the row's text, and mode 1 records and reports the font position.
        holder.fontText.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                if (mode == 3)

                    ((StickerListener) context).onTextSelected(texts[position]);
                else {
                    if (mode == 1) {
                        selectedFontPosition = position;
                        ((StickerListener) context).onFontSelected(position);
                        // Refreshes all rows so the previously chosen font loses its highlight.
                        notifyDataSetChanged();
                    }
                }

            }
        });
        if (selectedFontPosition == position) {
            holder.textSelection.setVisibility(View.VISIBLE);
        } else {
            holder.textSelection.setVisibility(View.GONE);
        }

    }

    /**
     * The font asset shown at this position in mode 1, so a host applies the same font its row
     * shows.
     */
    public String getFontFileName(int position) {
        // A position outside the fifty-two font names throws ArrayIndexOutOfBoundsException.
        return fontFileNames[position];
    }

    /**
     * The gradient drawable shown at this position in mode 4, so a host applies the same gradient
     * its row shows.
     */
    public int getGradientResource(int position) {
        // A position outside the sixty gradients throws ArrayIndexOutOfBoundsException.
        return gradientResources[position];
    }

    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
        // The null parent leaves the root's layout_ attributes unresolved, so bindStickerView sets
        // the child sizes directly.
        View view = inflater.inflate(R.layout.sticker_list_item, null);
        StickerViewHolder holder = new StickerViewHolder(view);
        return holder;
    }

    class StickerViewHolder
            extends RecyclerView.ViewHolder {

        private ImageView image;
        TextView fontText, textSelection;
        private ImageView selectionIcon;

        StickerViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.all_images_selection);
            this.selectionIcon = itemView.findViewById(R.id.selection);
            this.fontText = itemView.findViewById(R.id.font);
            this.textSelection = itemView.findViewById(R.id.text_selection);
            // Clearing the image drawable in mode 4 leaves only the background gradient set at
            // bind time visible.
            if (mode == 4) {
                image.setImageResource(0);
            }
        }
    }

    /**
     * Must be implemented by the context passed to the constructor, since every tap casts it;
     * otherwise a ClassCastException is thrown on the first tap. Mode 2 calls onImageSelected,
     * mode 1 onFontSelected, mode 3 onTextSelected, mode 4 onGradientSelected, mode 5
     * onColorSelected, and other image modes onStickerSelected.
     */
    public interface StickerListener {

        void onImageSelected(int imageResourceId);

        void onFontSelected(int position);

        void onTextSelected(String text);

        void onGradientSelected(int position);

        void onStickerSelected(int position);

        void onColorSelected(int position);
    }

}
