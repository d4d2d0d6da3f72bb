/*
 * Shows the saved language choice, lists the languages on offer, writes the picked code to the
 * private file "lan" and then starts AndroidLauncher. Labels in data and integers in languageCodes
 * are appended in the same order, so a list position maps to the code at the same index, both when
 * showing the current choice and when saving a click. The back key does not leave at once: it
 * shows one of two dialogs built ahead of time, picked by the current orientation, each holding an
 * ad view; only their OK button finishes the activity.
 */
package com.zenvarix.tankwars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class LanguageActivity extends Activity {
	
	/**
	 * Uses a MEDIUM_RECTANGLE ad that fills the dialog width.
	 */
	protected AlertDialog portraitDialog;
	/**
	 * Uses a FULL_BANNER ad sized to its content.
	 */
	protected AlertDialog landscapeDialog;
	/**
	 * Parallel to the label list built in onCreate: index i holds the integer written to "lan" for
	 * the label at position i.
	 */
	ArrayList<Integer>languageCodes;
	
	/**
	 * finish() after startActivity closes this screen, so pressing back in the launcher does not
	 * return here.
	 */
	void goToLauncher(){
		Intent intent = new Intent(this,AndroidLauncher.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Both dialogs are built in onCreate, so this only picks the one whose ad size suits the
		// current orientation.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			portraitDialog.show();
		}else{
			landscapeDialog.show();
		}
	}
	   /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read once and given to both ad views.
        final String messageUnitId = getString(R.string.ad_unit_id_message);
        //全画面表示にする
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);

        final TextView current = findViewById(R.id.crrent);

        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToLauncher();
			}
		});

        // Starts at 0, which matches the first list entry; if "lan" is missing or unreadable, the
        // IOException is caught and 0 is kept.
        int languageCode = 0;
        // Try-with-resources closes both streams, even when readInt fails.
        try (FileInputStream in = openFileInput("lan");
             ObjectInputStream ois = new ObjectInputStream(in)) {
            languageCode = ois.readInt();
		} catch (IOException e) {
			e.getMessage();
		}

        ListView myListView = findViewById(R.id.myListView);
        ArrayList<String> data = new ArrayList<String>();

        languageCodes = new ArrayList<Integer>();
        data.add(getString(R.string.language_auto));
        languageCodes.add(0);
        data.add(getString(R.string.language_de));
        languageCodes.add(1);
        data.add(getString(R.string.language_en));
        languageCodes.add(2);
        data.add(getString(R.string.language_es));
        languageCodes.add(3);
        data.add(getString(R.string.language_fr));
        languageCodes.add(4);
        data.add(getString(R.string.language_jp));
        languageCodes.add(8);
        data.add(getString(R.string.language_ko));
        languageCodes.add(9);
        data.add(getString(R.string.language_pt));
        languageCodes.add(10);
        data.add(getString(R.string.language_ru));
        languageCodes.add(11);
        data.add(getString(R.string.language_tr));
        languageCodes.add(13);
        data.add(getString(R.string.language_vi));
        languageCodes.add(14);
        data.add(getString(R.string.language_zh));
        languageCodes.add(15);
        data.add(getString(R.string.language_zh_tw));
        languageCodes.add(16);

        // Finds the saved code's index to show its label; if no code matches, the label keeps the
        // text from the layout.
        int i = 0;
        for(i=0;i<languageCodes.size();i++){
        	if(languageCode == languageCodes.get(i)){
        		current.setText(data.get(i));
        		break;
        	}
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.list_item,
                data
             );
        myListView.setAdapter( adapter );

        // The listener gets the same TextView, so a click updates the shown choice before the
        // screen is left.
        myListView.setOnItemClickListener(
        		new LanguageItemListener(current)
        	);

        //alertViewを生成
        LinearLayout linearLayoutp = new LinearLayout(this);
        linearLayoutp.setOrientation(LinearLayout.VERTICAL);
        TextView textViewp = new TextView(this);
        textViewp.setText(getString(R.string.advertise));
        linearLayoutp.addView(textViewp, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The ad is requested here in onCreate rather than on back press, so it can load before
        // the dialog appears.
        BaseAdView adViewp = new AdView(this);
        // あらかじめ取得した広告ユニットセットします。
        adViewp.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewp.setAdUnitId(messageUnitId);
        // リクエストをAdViewにセットします。
        AdRequest adRequestp = new AdRequest.Builder().build();
        adViewp.loadAd(adRequestp);
        LinearLayout.LayoutParams lpParamsp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpParamsp.gravity = Gravity.CENTER;
        lpParamsp.setMargins(0, 0, 0, 30);
        linearLayoutp.addView(adViewp, lpParamsp);

        //alertViewを生成
        LinearLayout linearLayoutl = new LinearLayout(this);
        linearLayoutl.setOrientation(LinearLayout.VERTICAL);
        TextView textViewl = new TextView(this);
        textViewl.setText(getString(R.string.advertise));
        linearLayoutl.addView(textViewl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        BaseAdView adViewl = new AdView(this);
        // あらかじめ取得した広告ユニットセットします。
        adViewl.setAdSize(AdSize.FULL_BANNER);
        adViewl.setAdUnitId(messageUnitId);
        // リクエストをAdViewにセットします。
        AdRequest adRequestl = new AdRequest.Builder().build();
        adViewl.loadAd(adRequestl);
        LinearLayout.LayoutParams lpParamsl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpParamsl.gravity = Gravity.CENTER;
        lpParamsl.setMargins(0, 0, 0, 30);
        linearLayoutl.addView(adViewl, lpParamsl);

        // Not cancelable, so back or an outside touch cannot dismiss it: OK finishes the activity,
        // and Cancel only closes the dialog and stays on this screen.
        portraitDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.alert_dialog_two_buttons_title)
                .setView(linearLayoutp)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	finish();
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();

        // Same as the portrait dialog but holds the banner-sized ad.
        landscapeDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.alert_dialog_two_buttons_title)
                .setView(linearLayoutl)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	finish();
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
    }
    //クラス内クラスの定義
    class LanguageItemListener implements AdapterView.OnItemClickListener {
    	
    	private final TextView current;
    	
    	LanguageItemListener(TextView current ){
    		this.current = current;
    	}

    	/**
    	 * The clicked position indexes both the adapter's labels and languageCodes, which works
    	 * only because the two lists were filled in the same order.
    	 */
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id){

    		//クリックされたアイテムを取り出します
            String item = (String) parent.getItemAtPosition(position);
            current.setText(item);

            try {
                // MODE_PRIVATE replaces any earlier content, so the file always holds one int, the
                // latest choice.
                FileOutputStream out= parent.getContext().openFileOutput("lan", Context.MODE_PRIVATE);
                //Objectを書き込むためのクラス
                ObjectOutputStream oos=new ObjectOutputStream(out);
                oos.writeInt(languageCodes.get(position));
                oos.close();
                out.close();
    		} catch (IOException e) {
    			e.toString();
    		}

            // Runs even when the write failed, in which case the launcher reads the old value or
            // none.
            goToLauncher();
        }
    }
}
