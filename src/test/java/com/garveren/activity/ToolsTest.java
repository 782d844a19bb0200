/*
 * Opens the tools screen from the home tile under Robolectric with a logged-in backend, then
 * checks its grid adapter directly: the cell count, each cell's name and hot badge, how a reused
 * cell is rebound, and what a tap starts. @Before marks external storage as mounted and logs in,
 * and @After stops the backend. The tile is tapped through GamesTest.tapHomeTile, which returns
 * the started intent.
 */
package com.garveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.TestUser;
import com.garveren.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

/** The tools page from home's tools tile: the grid of tools and a tool's web page. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	Backend backend;

	@Before
	public void logIn() throws Exception {
		// Set before the login, so external storage counts as mounted for everything that follows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend = TestUser.logIn();
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void toolsGridMarksTheFirstFourHotAndOpensAToolsPage() {
		Intent tools = GamesTest.tapHomeTile(R.id.tool_layout);
		assertEquals(Tool_Activity.class.getName(), tools.getComponent().getClassName());
		Tool_Activity activity = Robolectric.buildActivity(Tool_Activity.class, tools).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.hot_grideview);
		// The adapter is set only once the tools have arrived, so its presence marks that the load
		// is done.
		Wait.until("the tools", () -> grid.getAdapter() != null);
		assertEquals(4, grid.getNumColumns());
		// five tools, the last row filled up with blanks
		assertEquals(8, grid.getAdapter().getCount());
		View[] cells = new View[8];
		for (int i = 0; i < 8; i++) {
			// Cells are built straight from the adapter with no convertView, so they exist whether
			// or not the grid has laid them out.
			cells[i] = grid.getAdapter().getView(i, null, grid);
		}
		assertEquals("天气", ((TextView) cells[0].findViewById(R.id.name)).getText().toString());
		assertEquals("计算器", ((TextView) cells[4].findViewById(R.id.name)).getText().toString());
		assertEquals("", ((TextView) cells[5].findViewById(R.id.name)).getText().toString());
		// Cell 3, the fourth tool, still carries the hot badge, while cell 4, the fifth, has none.
		assertEquals(R.drawable.item_hot_bg, shadowOf(((ImageView) cells[3].findViewById(R.id.hot)).getDrawable()).getCreatedFromResId());
		assertNull(((ImageView) cells[4].findViewById(R.id.hot)).getDrawable());
		// a cell the scrolled grid reuses shows its new tool
		View reused = grid.getAdapter().getView(4, cells[0], grid);
		assertEquals("计算器", ((TextView) reused.findViewById(R.id.name)).getText().toString());
		assertNull(((ImageView) reused.findViewById(R.id.hot)).getDrawable());

		grid.performItemClick(cells[1], 1, 1);
		// The start is read from the application's shadow.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebView_Activity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wap.service.example/tools/express", page.getStringExtra("web_url"));
		// a blank cell opens nothing
		grid.performItemClick(cells[6], 6, 6);
		// Null means the blank cell's click started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
