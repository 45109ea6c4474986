package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void tappingRowTogglesItsComment() throws Exception {
		AppRunner.start();
		ListView tList = AppRunner.listView();

		// Rows are rebuilt through the adapter after each click, so visibility reflects what the
		// adapter holds for the line, not a kept view.
		tList.performItemClick(AppRunner.row(2), 2, 2);
		TextView tComment = (TextView) AppRunner.row(2).findViewById(R.id.comment);
		assertEquals(View.VISIBLE, tComment.getVisibility());
		assertEquals("Mencius's mother moved house for good neighbours and cut her loom's thread when he skipped study.", tComment.getText().toString());
		assertEquals(View.GONE, AppRunner.row(1).findViewById(R.id.comment).getVisibility());

		tList.performItemClick(AppRunner.row(2), 2, 2);
		assertEquals(View.GONE, AppRunner.row(2).findViewById(R.id.comment).getVisibility());
	}
}
