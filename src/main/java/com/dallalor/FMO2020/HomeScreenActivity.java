/*
 * Hosts the home screen: a toolbar with a navigation drawer, and a content frame into which the
 * home grid fragment is added at creation. Drawer entries either start other activities (genre
 * videos with a "genreMovie" extra, search, disclaimer, web view) or add and remove fragments in
 * the content frame. The drawer's genre list is filled only when HomeListener calls
 * stateChangedHome, which builds its adapter from AllElementsActivity.completeGenreList.
 * selectItem reads that same list by position, so the list shown and the list read must stay the
 * same. genreBTNToggle records whether the genre list is expanded, arrowImage is kept in step with
 * it, and both are reset whenever the drawer closes.
 */
package com.dallalor.FMO2020;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.adapters.DrawerItemCustomAdapter;
import com.dallalor.FMO2020.listeners.HomeListener;
import com.dallalor.FMO2020.utils.Utilities;

import java.util.List;

public class HomeScreenActivity extends AppCompatActivity implements HomeListener.CustomStateHomeListener {
	/**
	 * Genre list inside the drawer: hidden until the genre row is tapped, and filled by
	 * stateChangedHome.
	 */
	private ListView mDrawerList;
	/**
	 * The drawer panel itself, the view every closeDrawer call here targets.
	 */
	private RelativeLayout drawerMainLayout;
	private DrawerLayout mDrawerLayout;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	ActionBarDrawerToggle mDrawerToggle;
	Toolbar toolbar;
	/**
	 * True while the genre list is expanded. The genre row flips it, and onDrawerClosed and the
	 * collapse branch set it back to false.
	 */
	private boolean genreBTNToggle = false;
	public ImageView searchImage, arrowImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen_activity);

		// Both titles start as the activity title; setTitle later replaces only mTitle.
		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = findViewById(R.id.drawer_layout);
		mDrawerList = findViewById(R.id.left_drawer);
		drawerMainLayout = findViewById(R.id.drawerMainLayout);

		// Installs the toolbar as the support action bar, so the calls below act on it. It also
		// sets the toolbar field that setupDrawerToggle needs.
		setupToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Registers this activity with HomeListener; its callback stateChangedHome is what fills
		// the drawer list.
		HomeListener.getInstance().setListener(this);
		AllElementsActivity allElementsActivity = new AllElementsActivity();
		// The home grid fragment is added on every onCreate and stays as the base layer of the
		// content frame.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, allElementsActivity).commit();

		// Extra set by IntroActivity from the server's "search_bar" value: "1" makes the search
		// icon visible, and any other value leaves it as the layout declares it.
		String searchBar = this.getIntent().getStringExtra("search_bar");
		searchImage = findViewById(R.id.searchImage);
		arrowImage = findViewById(R.id.arrowImage);
		if (searchBar.equals("1"))
			searchImage.setVisibility(View.VISIBLE);
		searchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HomeScreenActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.disclaimerTXT).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Like the other drawer entries, it resets the arrow and closes the drawer before
				// leaving, so the drawer is closed on return.
				arrowImage.setImageResource(R.drawable.downimage);
				mDrawerLayout.closeDrawer(drawerMainLayout);
				Intent intent = new Intent(HomeScreenActivity.this, DisclaimerActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.dcmaTXT).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				arrowImage.setImageResource(R.drawable.downimage);
				mDrawerLayout.closeDrawer(drawerMainLayout);
				// Opens the web view without a "URL" extra, unlike the privacy entry below.
				Intent intent = new Intent(HomeScreenActivity.this, WebViewPlayActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.privacyTXT).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				arrowImage.setImageResource(R.drawable.downimage);
				mDrawerLayout.closeDrawer(drawerMainLayout);
				Intent intent = new Intent(HomeScreenActivity.this, WebViewPlayActivity.class);
				// The web view receives the page to load through the "URL" extra.
				intent.putExtra("URL", "https://policy-pages.example/legal/policy.html");
				startActivity(intent);
			}
		});

		TextView versionName = findViewById(R.id.versionName);

		try {
			// Flag 0 asks for no extra package data. If the lookup fails, the exception is only
			// logged and the label keeps its layout text.
			String vName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionName.setText("V: " + vName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mDrawerLayout = findViewById(R.id.drawer_layout);

		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Closing the drawer collapses the genre list, so the drawer always reopens with
				// the list collapsed.
				genreBTNToggle = false;
				mDrawerList.setVisibility(View.GONE);
				arrowImage.setImageResource(R.drawable.downimage);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
		// Needs mDrawerLayout and toolbar already set, since the toggle binds to both.
		setupDrawerToggle();
		// Registered once setupDrawerToggle has created it, so its indicator follows the drawer.
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		RelativeLayout genreBTNLayout = findViewById(R.id.genreLayout);
		genreBTNLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Expand branch: the list is shown with a layout animation in which each row fades
				// from 0 to 1 alpha and slides down into place over 100 ms. The controller's 0.5
				// delay is a fraction of that duration, so each row starts 50 ms after the one
				// before.
				if (!genreBTNToggle) {
					arrowImage.setImageResource(R.drawable.upimage);
					genreBTNToggle = true;
					mDrawerList.setVisibility(View.VISIBLE);
					AnimationSet set = new AnimationSet(true);
					Animation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setDuration(100);
					set.addAnimation(animation);
					// Y moves from -1.0 to 0 relative to the parent, so each row starts one parent
					// height above its place.
					animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
					animation.setDuration(100);
					set.addAnimation(animation);
					LayoutAnimationController lac = new LayoutAnimationController(set, 0.5f);
					mDrawerList.setLayoutAnimation(lac);
				} else {
					// Collapse branch: hides the list with no animation.
					arrowImage.setImageResource(R.drawable.downimage);
					genreBTNToggle = false;
					mDrawerList.setVisibility(View.GONE);
				}
			}
		});

		TextView latest_TXT = findViewById(R.id.latestTXT);
		TextView featured_TXT = findViewById(R.id.featuredTXT);
		featured_TXT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				arrowImage.setImageResource(R.drawable.downimage);
				mDrawerLayout.closeDrawer(drawerMainLayout);
				Intent intent = new Intent(HomeScreenActivity.this, GenreVideosActivity.class);
				// Opens the genre screen with the fixed label "Upcoming Movies"; the latest entry
				// below does the same with "Recently Added".
				intent.putExtra("genreMovie", "Upcoming Movies");
				startActivity(intent);
			}
		});
		TextView favourites_TXT = findViewById(R.id.favouritesTXT);
		favourites_TXT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				arrowImage.setImageResource(R.drawable.downimage);
				mDrawerLayout.closeDrawer(drawerMainLayout);
				// The favourites go over the home grid; the Home entry removes them again.
				getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new FavCategoriesActivity()).commit();
			}
		});
		TextView homeScreen_TXT = findViewById(R.id.homeScreenTXT);
		latest_TXT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				arrowImage.setImageResource(R.drawable.downimage);
				mDrawerLayout.closeDrawer(drawerMainLayout);
				Intent intent = new Intent(HomeScreenActivity.this, GenreVideosActivity.class);
				intent.putExtra("genreMovie", "Recently Added");
				startActivity(intent);
			}
		});

		homeScreen_TXT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				arrowImage.setImageResource(R.drawable.downimage);
				mDrawerLayout.closeDrawer(drawerMainLayout);
				// Removes every fragment except AllElementsActivity instances, skipping null
				// entries, so only the home grid remains. Each removal commits its own
				// transaction.
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				for (Fragment fragment : fragments) {
					// The empty branch keeps the home grid in place.
					if (fragment instanceof AllElementsActivity || fragment == null) {
					} else {
						getSupportFragmentManager().beginTransaction().remove(fragment).commit();
					}
				}
				// The tiles' hearts are drawn again, as the favourites may have changed meanwhile.
				RecyclerView homeScreenList = findViewById(R.id.homeScreenList);
				if (homeScreenList.getAdapter() != null) {
					homeScreenList.getAdapter().notifyDataSetChanged();
				}
			}
		});

	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	/**
	 * The drawer position is used directly as an index into completeGenreList, the list the
	 * adapter shows. For example, tapping the third row (position 2) opens GenreVideosActivity for
	 * completeGenreList.get(2).
	 */
	private void selectItem(int position) {

		String genreName = AllElementsActivity.completeGenreList.get(position);

		Intent intent = new Intent(HomeScreenActivity.this, GenreVideosActivity.class);
		intent.putExtra("genreMovie", genreName);
		startActivity(intent);

		// Marks the row checked and scrolls to it, then collapses the arrow and closes the drawer.
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);

		arrowImage.setImageResource(R.drawable.downimage);
		mDrawerLayout.closeDrawer(drawerMainLayout);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps the title in mTitle and shows it on the support action bar.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after state restore, so the drawer indicator matches whether the drawer is open.
		mDrawerToggle.syncState();
	}

	void setupToolbar() {
		toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	void setupDrawerToggle() {
		// The same string, app_name, is used for both the open and the close accessibility
		// description.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
		mDrawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {
		// Back does not call super.onBackPressed. It closes the drawer and hands over to a rating
		// dialog from Utilities.
		mDrawerLayout.closeDrawer(drawerMainLayout);
		// A non-empty exit_redirestions other than "0", together with a non-null exitRedirections,
		// picks the exit dialog. For example, "1" with a non-null exitRedirections calls
		// showRatingDialogExit, while "0", an empty value or a null exitRedirections shows the
		// plain rating dialog.
		if (!TextUtils.isEmpty(AllElementsActivity.exit_redirestions) && AllElementsActivity.exitRedirections != null) {
			if (AllElementsActivity.exit_redirestions.equalsIgnoreCase("0")) {
				Utilities.showRatingDialog(HomeScreenActivity.this);
			} else
				Utilities.showRatingDialogExit(HomeScreenActivity.this, AllElementsActivity.exitRedirections);
		} else {
			Utilities.showRatingDialog(HomeScreenActivity.this);
		}

	}

	@Override
	public void stateChangedHome() {
		// Each call builds a new adapter over completeGenreList and replaces any earlier one, so
		// repeated calls refresh the list.
		DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row,
				AllElementsActivity.completeGenreList);
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

	}

}
