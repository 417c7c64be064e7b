package com.welnetra.BoatRacing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

/**
 * The EnterHiscore activity lets the player enter a name for a score that made the top ten, and stores it
 */
public class EnterHiscore extends Activity implements View.OnClickListener
{
	// The field the player types the name into
	EditText nameField;
	// The score passed in by BoatRaceView.endGame()
	int score;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_hiscore);
		
		nameField = findViewById(R.id.name);
		findViewById(R.id.save).setOnClickListener(this);
		// With no extra the score is 0, and 0 can never beat the table's default of 0, so nothing
		// is saved.
		score = getIntent().getIntExtra("score", 0);
	}
	
	/**
	 * onClick Function
	 * -----------------------------------------------
	 * Function that saves the score and name at their rank in the top ten, moving the lower ones down by one, and closes the screen.
	 */
	@Override
	public void onClick( View view )
	{
		// The same preferences, keys and defaults as BoatRaceView.loadHighScores()
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int[] highScores = new int[10];
		String[] highScoreNames = new String[10];
		for (int i = 0; i < 10; i++)
		{
			highScores[i] = preferences.getInt("score" + i, 0);
			highScoreNames[i] = preferences.getString("name" + i, "---");
		}
		
		// The rank is the first place whose kept score this score beats
		int rank = 0;
		// Ties do not outrank. A score equal to a kept one goes below it. Against 100, 90, …, 10,
		// a score of 55 gets rank 5.
		while (rank < 10 && score <= highScores[rank])
		{
			rank++;
		}
		
		// A rank of 10 means the score beat none of the ten, so nothing is written and the screen
		// just closes.
		if (rank < 10)
		{
			// Move the lower scores down by one, so the tenth drops out
			for (int i = 9; i > rank; i--)
			{
				highScores[i] = highScores[i - 1];
				highScoreNames[i] = highScoreNames[i - 1];
			}
			highScores[rank] = score;
			highScoreNames[rank] = nameField.getText().toString();
			
			SharedPreferences.Editor editor = preferences.edit();
			for (int i = 0; i < 10; i++)
			{
				editor.putInt("score" + i, highScores[i]);
				editor.putString("name" + i, highScoreNames[i]);
			}
			// The table is written as ten score and name pairs, the same keys the loader reads.
			editor.apply();
		}
		
		finish();
	}
}
