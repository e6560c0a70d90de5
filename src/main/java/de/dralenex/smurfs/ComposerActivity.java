package de.dralenex.smurfs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Shows the figures of the series chosen on the start screen on a touch view; finishing hands
 * MainActivity the result that closes its Opening dialog.
 */
public class ComposerActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_composer);
		
		PhotoSortView photoSortView = (PhotoSortView) findViewById(R.id.photoSortView);
		// The series extra is required: the loop below reads its items without a null check.
		Series series = (Series) getIntent().getSerializableExtra("series");
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The figures start side by side across the middle of the screen.
		int count = series.items.size();
		for (int i = 0; i < count; i++) {
			ImageFileEntity image = new ImageFileEntity(series.items.get(i).id, getResources());
			// Figure i is centred at (i + 1) / (count + 1) of the width, in integer pixels. With
			// three figures on a 1080-pixel width, the centres are 270, 540 and 810.
			image.load(this, displayMetrics.widthPixels * (i + 1) / (count + 1), displayMetrics.heightPixels / 2);
			photoSortView.addImage(image);
		}
	}
	
	public void doHelpButton(View v) {
		startActivity(new Intent(this, HelpActivity.class));
	}
	
	public void doBackButton(View v) {
		finish();
	}
}
