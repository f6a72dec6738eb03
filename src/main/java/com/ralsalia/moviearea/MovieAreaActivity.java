/*
 * Shows a 3D gallery of movies with the centred movie's details beside it. loadData shows a
 * loading text and runs MovieAreaLoadTask. Message 1 with the object CONTENT puts the movies list
 * into a new gallery adapter. Selecting a poster posts message 100 with that item, and its
 * handling fills the detail views and telecineId. Both the detail button and a click on the
 * centred poster pass telecineId on to MovieDetailActivity. Every handled message hides the
 * loading indicator.
 */
package com.ralsalia.moviearea;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.GalleryImageAdapter;
import com.ralsalia.tools.model.ApiItem;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.Gallery3D;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class MovieAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	private TextView movieNameView;
	private TextView hotView;
	private TextView directorView;
	private TextView castView;
	private TextView actionTimeView;
	private TextView areaView;
	private TextView typeView;
	/**
	 * Index of the poster in the centre; it starts at 1 in findViews and follows each selection.
	 */
	private int selectedPosition;
	private GalleryImageAdapter movieAdapter;
	private Gallery3D gallery;
	private String telecineId;

	ApiItem movieInfo;
	/**
	 * Movies given to the gallery adapter; an empty list shows a no-content toast instead.
	 */
	List movies = new ArrayList();
	int page = 1;

	private void bindMovie(ApiItem movie) {
		// Stored so that the detail button opens the movie now shown.
		telecineId = movie.id;
		// Appending to a StringBuilder turns a null field into the text null rather than throwing.
		movieNameView.setText(new StringBuilder().append(movie.name).toString());
		// The badge is hidden first so a movie that is not hot does not keep it from the previous
		// one.
		hotView.setVisibility(View.GONE);
		if (movie.hot) {
			hotView.setVisibility(View.VISIBLE);
		}
		directorView.setText(new StringBuilder().append(movie.director).toString());
		castView.setText(new StringBuilder().append(movie.cast).toString());
		actionTimeView.setText(new StringBuilder().append(movie.actionTime).toString());
		areaView.setText(new StringBuilder().append(movie.area).toString());
		typeView.setText(new StringBuilder().append(movie.type).toString());
	}

	private void openMovieDetail() {
		Logger.debug("LoggerUtil", "Telecine_ID::>>>>" + telecineId);
		Bundle bundle = new Bundle();
		bundle.putString("telecineID", telecineId);
		ModuleNavigator.startActivity(this, MovieDetailActivity.class, bundle);
	}

	private void showMovieList() {
		// An empty list leaves the gallery as it was and only shows a toast.
		if ((movies != null) && (movies.size() == 0)) {
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
		} else {
			movieAdapter = new GalleryImageAdapter(this, movies, this.layoutInflater);
			gallery.setAdapter(movieAdapter);

			// Re-centres the last selected poster, which is position 1 on the first load.
			gallery.setSelection(this.selectedPosition);
		}
	}

	@Override
	protected void handleMessage(Message message) {
		ApiItem movie;
		switch (message.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;
		case 1:
			// Message 1 needs a non-null obj, because toString is called on it; only the text
			// CONTENT shows the list.
			if ((AppUtils.isNotBlank(message.obj.toString())) && ("CONTENT".equals(message.obj.toString())))
				showMovieList();
			break;
		case 100:
			// Code 100 comes from onItemSelected, carrying the adapter item at the selected
			// position.
			movie = (ApiItem) message.obj;
			if (movie != null)
				bindMovie(movie);
			else
				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		}

		// This runs after every code, unknown ones included, so the loading indicator is hidden
		// whatever message arrived.
		hideLoading();
		Logger.flush();
	}

	public void setUpScreen() {
		findViews();
		loadData();
	}

	public void findViews() {
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.barcode).setOnClickListener(this);

		movieNameView = ((TextView) findViewById(R.id.tv_telecine_movie_name));
		hotView = ((TextView) findViewById(R.id.tv_hot));
		directorView = ((TextView) findViewById(R.id.tv_director));
		castView = ((TextView) findViewById(R.id.tv_cast));
		actionTimeView = ((TextView) findViewById(R.id.tv_action_time));
		areaView = ((TextView) findViewById(R.id.tv_area));
		typeView = ((TextView) findViewById(R.id.tv_type));
		findViewById(R.id.btn_moviedetail).setOnClickListener(this);
		findViewById(R.id.btn_moviebuy).setOnClickListener(this);
		findViewById(R.id.btn_movieguid).setOnClickListener(this);

		gallery = ((Gallery3D) findViewById(R.id.mygallery));
		gallery.setFadingEdgeLength(0);
		// negative spacing makes neighbouring posters overlap
		gallery.setSpacing(-this.screenWidth / 4);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);

		selectedPosition = 1;
	}

	public void loadData() {
		showLoadingText("");
		loadMovies();
	}

	public void loadMovies() {
		TaskExecutor.execute(new MovieAreaLoadTask(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_moviedetail:
			openMovieDetail();
			break;
		case R.id.btn_moviebuy:
			ModuleNavigator.startActivity(this, MovieBuyActivity.class, null);
			break;
		case R.id.btn_movieguid:
			ModuleNavigator.startActivity(this, MovieGuidActivity.class, null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moviearea);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View arg1, int position, long arg3) {
		// only the centred poster opens the detail page
		if (position == this.selectedPosition) {
			ApiItem localMovie = (ApiItem) adapterView.getItemAtPosition(position);
			if (localMovie != null) {
				this.telecineId = localMovie.id;
				openMovieDetail();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		this.selectedPosition = position;
		// The movie is bound through the handler as message 100 rather than by calling bindMovie
		// here.
		sendMessageWithObject(100, adapterView.getItemAtPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
