/*
 * Offers a fixed list of birthday wishes in a two-column grid and returns the tapped one to the
 * screen that opened it. The quotes are handed to StickerAdapter, and this activity implements
 * StickerAdapter.StickerListener. Only onTextSelected acts: it puts the text in the "quotes"
 * extra, sets RESULT_OK and finishes. The other listener callbacks are left empty because this
 * screen shows only text. A banner ad is requested and hidden when no network is active.
 */
package com.talsanor.nameonbirthdaycake.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsanor.nameonbirthdaycake.R;
import com.talsanor.nameonbirthdaycake.adapter.StickerAdapter;

public class QuotesActivity extends AppCompatActivity implements StickerAdapter.StickerListener {
    RecyclerView quotesRecycler;
    ImageView backButton;
    /**
     * The array order is the display order in the grid. The strings contain typographic
     * apostrophes and ellipsis characters, which are passed on unchanged to whatever text reaches
     * onTextSelected.
     */
    String[] quotes = {
            "I hope your special day will bring you lots of happiness, love, and fun. You deserve them a lot. Enjoy!",
            "Have a wonderful birthday. I wish you every day to be filled with lots of love, laughter, happiness and the warmth of sunshine.",
            "May your coming year surprise you with the happiness of smiles, the feeling of love and so on. I hope you will find plenty of sweet memories to cherish forever. Happy birthday.",
            "You are very special and that’s why you need to float with lots of smiles on your lovely face. Happy birthday.",
            "Special day, special person and special celebration. May all your dreams and desires come true in this coming year. Happy birthday.",
            "May your memories today be awesome, your dreams become a reality, your joy lasts forever. Have a wonderful birthday.",
            "All things are sweet and bright. May you have a lovely birthday Night.",
            "As friends go, you’re not one of the best. You’re the best! May this year’s birthday be the best ever for you.",
            "May every moment of your life be as wonderful as our friendship!",
            "Wishing you, my buddy, an unforgettable day of joy, an amazing year of bliss and a lifetime of happiness!",
            "It’s wonderful to have you in my world! Friends like you are as rare as a warm. You’re truly one of a kind. Happy birthday, my dearest friend!",
            "One tree can start a forest, One smile can make a friend, One touch can show us love and care, And you make my life worth living, dear!",
            "I hope that your Birthday is beautiful, wonderful, and full of love…just like you! Celebrate! You deserve the best.",
            "Behind every great person there is a marvelous friend. Thank you for being that marvelous friend in my life. Happy birthday.",
            "My dear friend, this is your Big Day. Enjoy every moment of your life and forget about your age. Happy birthday.",
            "Sweetheart, please don’t ever change. Stay as wonderful as you are because everything about you is phenomenal. Happy birthday.",
            "Here’s to the most special woman/man in my life. Time can change everything, but never this deep love I have for you. Happy birthday!",
            "All the loneliness and insecurity in my life vanish into thin air whenever we are together. Happy birthday, sweetheart!",
            "May every minute of your birthday be loaded with excitement and sunshine galore. Happy birthday."
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quotes);

        backButton = findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
//      for Quotes
        quotesRecycler = findViewById(R.id.text_quotes_recycler);
        // The grid is laid out in two columns, using the activity itself as the context.
        quotesRecycler.setLayoutManager(new GridLayoutManager(QuotesActivity.this, 2));
        // The adapter receives this activity, two null arguments, the quote array and the value 3.
        // Its callbacks arrive through the StickerListener methods below.
        quotesRecycler.setAdapter(new StickerAdapter(QuotesActivity.this, null, null, quotes, 3));
        //<----------------------display Ads Code Start---------------------------->
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is requested before connectivity is checked, and is only hidden afterwards
        // when no network is active or connecting.
        mAdView.loadAd(adRequest);

        ConnectivityManager cm =(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);
        }
        //<----------------------display Ads Code End---------------------------->
    }

    /**
     * This empty callback, like the other empty ones below, exists only because StickerListener
     * requires it. This screen reacts only to text selection.
     */
    @Override
    public void onStickerSelected(int position) {

    }

    @Override
    public void onFontSelected(int position) {

    }

    @Override
    public void onTextSelected(String text) {
        // The chosen text goes back in the "quotes" extra, which the caller reads in its
        // onActivityResult.
        Intent resultIntent = new Intent(QuotesActivity.this, MyFramesEditingActivity.class);
        resultIntent.putExtra("quotes", text);
        setResult(RESULT_OK, resultIntent);
        // Finishing right after setting the result returns control to the caller after a single
        // pick.
        finish();
    }

    /**
     * Image selection has no effect on this screen, because the adapter is given only quote text
     * to show.
     */
    @Override
    public void onImageSelected(int imageResourceId) {

    }

    @Override
    public void onGradientSelected(int position) {

    }

    @Override
    public void onColorSelected(int position) {

    }
}
