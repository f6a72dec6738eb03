/*
 * Shows a catalog screen. loadData starts LoadListTask, and when message 1 reaches handleMessage,
 * each Catalog in items is drawn as a title followed by a grid of shop cells, four per row. Each
 * cell stores its shop fields as view tags, and onClick reads them back and passes them to
 * AppUtils.handleContentClick. A search box with a type dropdown sends fieldType and the typed
 * keyword to SearchDetailActivity.
 */
package com.ralsalia;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.adapter.PlaceDropdownAdapter;
import com.ralsalia.search.SearchDetailActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.model.Catalog;
import com.ralsalia.tools.model.Shop;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class MoreSectionActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout sectionLayout;
	private CodeService dataLoader;
	private EditText searchEdit;
	/**
	 * Sent to the search screen as "fieldType"; it starts at 0.
	 */
	public int fieldType = 0;
	private String keyword;
	/**
	 * Holds Catalog entries; renderSections casts each element to Catalog.
	 */
	List items = new ArrayList();

	/**
	 * inflate with attachToRoot true returns the parent rather than the new view, so the new row
	 * is taken as the parent's last child.
	 */
	private LinearLayout addRow(LayoutInflater inflater)
	{
		inflater.inflate(R.layout.section_items_row, sectionLayout, true);

		LinearLayout row = (LinearLayout) sectionLayout.getChildAt(sectionLayout.getChildCount() - 1);
		return row;
	}

	/**
	 * A null shop leaves a blank cell with no tags and no listener; such cells pad the last row.
	 * For a real shop, its fields are stored as tags keyed by string resource ids, which onClick
	 * reads back. The label shows the phone field and the icon is loaded from the fax field.
	 */
	private void addItem(Shop shop, LinearLayout row, LayoutInflater inflater)
	{
		inflater.inflate(R.layout.section_item, row, true);

		if (shop != null)
		{
			RelativeLayout item = (RelativeLayout) row.getChildAt(row.getChildCount() - 1);
			item.setTag(R.string.app_name, shop.getAddress());
			item.setTag(R.string.app_package, shop.getEmail());
			item.setTag(R.string.app_version, shop.getZip());
			item.setTag(R.string.home_searchbus, shop.getPhone());
			item.setTag(R.string.home_recharge, shop.getCity());
			item.setOnClickListener(this);

			TextView label = (TextView) item.findViewById(R.id.view_label);
			label.setText(shop.getPhone());

			ImageView icon = (ImageView) item.findViewById(R.id.view_icon);
			imageLoader.displayImage(shop.getFax(), icon);
		}
	}

	private void addTitle(String title, LayoutInflater inflater)
	{
		inflater.inflate(R.layout.section_title, sectionLayout, true);

		TextView titleView = (TextView) sectionLayout.getChildAt(sectionLayout.getChildCount() - 1);
		titleView.setText(title);
	}

	/**
	 * Opens a new row at every fourth item, so items 0 to 3 share the first row and items 4 to 7
	 * the second. A null or empty list adds nothing, not even a row.
	 */
	private void addItems(List items, LayoutInflater inflater)
	{
		if (items == null)
		{
			return;
		}
		int itemsSize = items.size();
		if (itemsSize == 0)
		{
			return;
		}

		int padding = 0;
		LinearLayout row = null;
		for (int i = 0; i < itemsSize; i++)
		{
			if (i % 4 == 0)
			{
				row = addRow(inflater);
			}

			Shop item = (Shop) items.get(i);
			addItem(item, row, inflater);
		}

		// Fill the last row up to four cells
		padding = itemsSize % 4;
		// Example: 6 items leave 6 % 4 = 2 cells in the last row, so 4 - 2 = 2 blank cells are
		// added. A multiple of four adds none.
		if (padding == 0)
		{
			padding = 0;
		}
		else
		{
			padding = 4 - padding;
		}
		for (int i = 0; i < padding; i++)
		{
			addItem(null, row, inflater);
		}
	}

	private void loadMoreSection()
	{
		Log.d("[TCT]", "loadMoreSection()...");

		TaskExecutor.execute(new LoadListTask(MoreSectionActivity.this));
	}

	/**
	 * Forwards the chosen search type and the keyword last submitted through the search button.
	 */
	private void openSearch()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("fieldType", fieldType);
		bundle.putString("key", keyword);
		ModuleNavigator.startActivity(this, SearchDetailActivity.class, bundle);
	}

	 /**
	  * Appends a title and a shop grid for each Catalog entry after whatever sectionLayout already
	  * holds. Each entry's item list must contain Shop objects.
	  */
	 private void renderSections()
	    {
	        if(items != null){
	            int itemsSize = items.size();
	            LayoutInflater inflater = getLayoutInflater();
	            for (int i = 0; i < itemsSize; i++)
	            {
	                Catalog item = (Catalog)items.get(i);
	                addTitle(item.getCode(), inflater);
	                addItems(item.getItems(), inflater);
	            }
	        }
	    }

	@Override
	protected void handleMessage(Message msg)
	{
		// Message 1 renders items and logs render failures instead of rethrowing them. Message 2
		// shows the no-content toast. Message 4 shows the timeout toast, appends the catalog
		// fetched from cached entry 1013, then posts 1 to render it.
		switch (msg.what)
		{
		
		case 1:
			try
			{
				renderSections();
			}
			catch (Exception e)
			{
				Logger.log("TCT", e);
				e.printStackTrace();
			}
			break;
		case 2:
			ToastUtil.showToast(mainActivity,
                    getString(R.string.no_content), 3000);
			break;
		case 4:
			try
			{
				ToastUtil.showToast(mainActivity,
                        getString(R.string.connect_time_out), 3000);
				items.addAll(dataLoader.fetchItems(mainActivity,
						PrefsStore.getCached(1013)));

				sendMessageWhat(1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		}
		
	}

	/**
	 * The popup view is reinflated on every call. If a popup was already open, this call only
	 * closes it. Otherwise a new window a third of the screen wide is never showing yet, so it
	 * drops down from v at offset (-6, -12) and popupAnchor becomes visible. The list then gets a
	 * PlaceDropdownAdapter over searchTypes, which also receives the window and the anchor.
	 */
	public void showPopup(View v)
	{
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);

		if (!dismissPopupIfShowing())
		{
			// 创建PopupWindow对象，指定宽度和高度
			popupWindow = new PopupWindow(popView, screenWidth / 3,
					LayoutParams.WRAP_CONTENT);
			Logger.debug("test", "pop_listview is create");
			// 显示窗口
			if (popupWindow != null)
			{
				if (popupWindow.isShowing())
				{
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				}
				else
				{

					popupWindow.showAsDropDown(v, -6, -12);
					popupAnchor.setVisibility(View.VISIBLE);
				}

				PlaceDropdownAdapter secondAdapter = new PlaceDropdownAdapter(
						searchTypes, this, popupWindow, popupAnchor);

				popListView.setAdapter(secondAdapter);

			}
		}
	}

	/**
	 * Clears any typed text so the new hint, prefixed by the search_lable string, is visible.
	 */
	public void setSearchHint(String code)
	{
		searchEdit.setText(null);
		searchEdit.setHint(getString(R.string.search_lable) + code);
	}

	public void setUpScreen()
	{
		exitToHome = true;
		initViews();
		loadData();
	}

	public void initViews()
	{
		sectionLayout = (LinearLayout) findViewById(R.id.layout_section);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnClickListener(this);

		findViewById(R.id.rl_popu).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	public void loadData()
	{
		dataLoader = new CodeService(getApplicationContext());
		loadMoreSection();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_section);
		setUpScreen();
	}

	/**
	 * A click while a popup is open only closes it. The dropdown opens only when searchTypes has
	 * entries, and a search starts only when the box is not empty.
	 */
	@Override
	public void onClick(View v)
	{
		if (!dismissPopupIfShowing())
		{
			int id = v.getId();
			switch (id)
			{
			case R.id.rl_popu:
				if (searchTypes != null && searchTypes.size() > 0)
				{
					showPopup(v);
				}
				break;
			case R.id.btn_search:
				if (searchEdit.getText().toString() != null
						&& !"".equals(searchEdit.getText().toString()))
				{
					keyword = searchEdit.getText().toString();
					openSearch();
				}
				else
				{
					ToastUtil.showToast(mainActivity,
	                        getString(R.string.key_not_null), 3000);
					
				}

				break;
			default:
				// Grid cells are RelativeLayouts carrying the tags set in addItem. A missing,
				// blank or literal "null" email tag is passed on as "0". A NumberFormatException
				// is only printed; any other failure also shows the no-content toast. Every
				// default click, cell or not, is then passed to BaseActivity.onClick.
				if (v instanceof RelativeLayout)
				{
					String url = (String) v.getTag(R.string.app_name);
					String labelTxt = (String) v.getTag(R.string.app_package);
					String apkType = (String) v.getTag(R.string.app_version);
					String searchBus = (String) v
							.getTag(R.string.home_searchbus);
					String recharge = (String) v
							.getTag(R.string.home_recharge);
					try
					{
						AppUtils.handleContentClick(
								apkType,
								labelTxt == null || labelTxt.equals("null")
										|| labelTxt.trim().length() == 0 ? "0"
										: labelTxt, searchBus, recharge, url,
								this);
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						ToastUtil.showToast(mainActivity,
		                        getString(R.string.no_content), 3000);
					}
				}
				super.onClick(v);
				break;
			}
		}
	}

	/**
	 * Closes the dropdown and drops search focus before pausing, then hides BaseActivity's menu
	 * after super.onPause.
	 */
	@Override
	protected void onPause()
	{
		dismissPopupIfShowing();
		
		searchEdit.clearFocus();

		super.onPause();
		hideMenu();
	}

}
