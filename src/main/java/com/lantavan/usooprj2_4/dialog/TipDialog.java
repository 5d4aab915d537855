/*
 * Shows a help image chosen by the integer extra "popupCode" and closes on a touch. Codes 1 and 2
 * also switch to their own layouts, codes 3 to 5 only set an image, and any other code leaves the
 * base layout unchanged.
 */
package com.lantavan.usooprj2_4.dialog;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavan.usooprj2_4.R;

public class TipDialog extends AppCompatActivity {

	int popupCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, because Android requires window features to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tip_dialog);

		Bundle extras = getIntent().getExtras();
		popupCode = extras.getInt("popupCode");

		ImageView imageLessonPopup = findViewById(R.id.imagelessonpopup);

		switch(popupCode){
			case 1:
				setContentView(R.layout.activity_tip_dialog_easylesson_hangyul);
				imageLessonPopup.setImageResource(R.drawable.easy_lesson_popup_01);
				break;
			case 2:
				setContentView(R.layout.activity_tip_dialog_easylesson_wonhwek);
				imageLessonPopup.setImageResource(R.drawable.easy_lesson_popup_02);
				break;
			case 3:
				imageLessonPopup.setImageResource(R.drawable.tip_dialog_location_help);
				break;
			case 4:
				imageLessonPopup.setImageResource(R.drawable.hanja_choice_help);
				break;
			case 5:
				imageLessonPopup.setImageResource(R.drawable.pdf_help);
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that no view consumes closes the screen; returning true marks the event
		// as handled.
		finish();
		return true;
	}

}
