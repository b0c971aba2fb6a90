/*
 * Shows the user's recharge-order history in a paged pull-to-refresh list. onCreate calls refresh,
 * and a pull-down also starts run, which fetches page 1; reaching the list's end starts pageRun
 * for pageNumber. Both threads post to MyHandler: message 3 replaces the list and adapter, 2
 * appends a page, and 5 reports a failed request. list, adapter and pageNumber are written only in
 * handleMessage, and case 2 relies on case 3 having created list and adapter first.
 */
package com.torviria.russia.ui.personal.money;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.bean.RechargeOrder;
import com.torviria.russia.bean.RechargeOrderResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.adapter.BalanceListAdapter;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.widget.pulltorefresh.PagedListView;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshBase;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MyDetailActivity extends TitleActivity {
	@Bind(R.id.list_view)
	PullToRefreshPagedListView pullToRefreshView;
	private PagedListView listView;

	private View mEmptyLayout;
	private BalanceListAdapter adapter;
	private List<RechargeOrder> list;
	private String pagesize = "10";
	/**
	 * The next page that pageRun requests. After a refresh it is 2; each successful load-more
	 * request then increments it, so 2 becomes 3 after the second page arrives.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_detail);
		initBack();
		initTitle(getString(R.string.Details));
		ButterKnife.bind(this);
		listView = pullToRefreshView.getRefreshableView();
		mEmptyLayout = LayoutInflater.from(this).inflate(R.layout.listitem_empty_padding, null);
		// Load-more stays off until the first page's hasMore turns it on.
		listView.onFinishLoading(false);
		initListener();
		refresh();
	}

	private void initListener() {
		listView.setOnLoadMoreListener(new PagedListView.OnLoadMoreListener() {
			@Override
			public void onLoadMoreItems() {
				new Thread(pageRun).start();
			}
		});

		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				new Thread(run).start();
			}

			// Pull-up is unused; paging comes from the list's load-more listener instead.
			@Override
			public void onPullUpToRefresh() {

			}
		});
	}

	private void refresh() {
		pullToRefreshView.setRefreshing();
		new Thread(run).start();
	}

	private Runnable run = new Runnable() {

		@Override
		public void run() {
			RechargeOrderResponse response = null;
			try {
				HashMap<String, String> data = new HashMap<>();

				data.put("uid", getUser_2().getMobile());
				data.put("pageSize", pagesize);
				// The refresh always requests page 1, whatever pageNumber holds.
				data.put("pageNumber", "1");
				response = JsonParser
						.getRechargeOrderResponse(getPostRequst(DataUtil.getData(data),
								"https://api.rideshare.example/m?xwl=ibike365/webapi/applistRechargeOrder"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response != null)
				handler.sendMessage(handler.obtainMessage(3, response));
			else
				handler.sendEmptyMessage(5);
		}
	};

	private Runnable pageRun = new Runnable() {

		@Override
		public void run() {
			RechargeOrderResponse response = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("uid", getUser_2().getMobile());
				data.put("pageSize", pagesize);
				data.put("pageNumber", pageNumber + "");
				response = JsonParser
						.getRechargeOrderResponse(getPostRequst(DataUtil.getData(data),
								"https://api.rideshare.example/m?xwl=ibike365/webapi/applistRechargeOrder"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response != null)
				handler.sendMessage(handler.obtainMessage(2, response));
			else
				handler.sendEmptyMessage(5);
		}
	};

	private MyHandler handler = new MyHandler(this);

	private class MyHandler extends Handler {
		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			MyDetailActivity activity = (MyDetailActivity) reference.get();
			if (activity != null) {
				// The refresh indicator is stopped for every message type, including load-more
				// results.
				pullToRefreshView.onRefreshComplete();
				switch (msg.what) {
				case 2:
					RechargeOrderResponse pageResponse = (RechargeOrderResponse) msg.obj;
					if (pageResponse.isSuccess()) {
						List<RechargeOrder> tempList = pageResponse.getData().getPageData();
						// A null page adds nothing, but pageNumber still advances.
						if (tempList != null) list.addAll(tempList);
						adapter.notifyDataSetChanged();
						listView.onFinishLoading(pageResponse.getData().hasMore());
						pageNumber++;
					} else
						listView.onFinishLoading(false);
					break;
				case 3:
					RechargeOrderResponse response = (RechargeOrderResponse) msg.obj;
					if (response.isSuccess()) {
						if (response.getData().getPageData() != null) {
							// The list is replaced by the response's list, and later pages are
							// appended to it in case 2.
							list = response.getData().getPageData();
							adapter = new BalanceListAdapter(MyDetailActivity.this, list);
							listView.setAdapter(adapter);
							pageNumber = 2;
							listView.onFinishLoading(response.getData().hasMore());
						} else {
							pullToRefreshView.setEmptyView(mEmptyLayout);
							listView.onFinishLoading(false);
						}
					} else {
						// On failure the server's message is shown and load-more is switched off.
						showErrorToast(response.getMsg());
						listView.onFinishLoading(false);
					}
					break;
				case 5:
					UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
					listView.onFinishLoading(false);
					break;
				default:
					listView.onFinishLoading(false);
					break;
				}
			}

		}
	}
}
