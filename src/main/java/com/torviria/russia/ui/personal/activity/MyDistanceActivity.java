/*
 * Lists the user's ride records in pages of ten inside a pull-to-refresh list, with a title-bar
 * button that opens the help screen. Each fetch runs on a new background thread and posts a form
 * with the user's mobile number, page size and page number. The parsed TravelResponse goes to
 * MyHandler as code 3 for page 1, code 2 for a later page, or code 5 when nothing was parsed. A
 * first-page success replaces the list and adapter and sets pageNumber to 2. Each later success
 * appends rows, moves pageNumber on by one and lets hasMore decide whether load-more stays on.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.bean.TravelResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.adapter.RideRecordListAdapter;
import com.torviria.russia.ui.pub.RideDetailActivity;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.util.UIHelper;
import com.torviria.russia.widget.pulltorefresh.PagedListView;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshBase;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MyDistanceActivity extends TitleActivity {
	
	@Bind(R.id.list_view) PullToRefreshPagedListView pullToRefreshView;
	@Bind(R.id.title) TextView tvTitle;

	
	/**
	 * Sent as pageSize in both requests.
	 */
	private String pagesize = "10";
	/**
	 * Next page for pageRun: it becomes 2 after page 1 loads, then grows by one per appended page,
	 * so loading page 2 moves it from 2 to 3.
	 */
	private int pageNumber = 1;
	/**
	 * Assigned only from a successful first-page response, and later pages add to it; it is null
	 * until then.
	 */
	private List<Travel> list;
	private RideRecordListAdapter adapter;
	private PagedListView listView;
	private View mEmptyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distance);
		// Must run before tvTitle is used just below, since that field stays null until bound.
		ButterKnife.bind(this);
        
        initTitle(getString(R.string.MyItinerary));
        initBack();
        // The title text is made smaller only when getLanguage returns ru.
        if("ru".equals(getLanguage()))
        	tvTitle.setTextSize(14);
		initRightButton(getString(R.string.NeedHelp), new TitleActivity.RightButtonListener(){
			@Override
			public void click() {
				Intent intent=new Intent(MyDistanceActivity.this, NeedHelpActivity.class);
				startActivity(intent);
			}
        });
        
        listView = pullToRefreshView.getRefreshableView();
        // Inflated once and shown only when a successful first page carries no page data.
        mEmptyLayout = LayoutInflater.from(this).inflate(R.layout.layout_empty_ride, null);
		// Shows the indicator and starts the page-1 fetch before the listeners are attached; the
		// result is applied later on the handler.
		refresh();
		initListener();
	}
	
	private void initListener(){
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

            @Override
            public void onPullUpToRefresh() {
            }
        });
	}
	
	private Runnable run = new Runnable() {
        @Override
        public void run() {
        	TravelResponse response = null;
            try {
            	HashMap<String, String> data = new HashMap<String, String>();
                // Identifies the user by the mobile number from getUser_2; an exception here also
                // ends as code 5.
                data.put("uid", getUser_2().getMobile());
                data.put("pageSize", pagesize);
                data.put("pageNumber", "1");
                response = JsonParser.getTravelResponse(getPostRequst(DataUtil.getData(data),"https://api.rides.example/listUserTravelOrder"));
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
        	TravelResponse response = null;
            try {
            	HashMap<String, String> data = new HashMap<String, String>();
                data.put("uid", getUser_2().getMobile());
                data.put("pageSize", pagesize);
                data.put("pageNumber", pageNumber + "");
                response = JsonParser.getTravelResponse(getPostRequst(DataUtil.getData(data),"https://api.rides.example/listUserTravelOrder"));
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
	
	private void refresh(){
    	// Shows the indicator from code; the handler's onRefreshComplete call hides it again.
    	pullToRefreshView.setRefreshing();
    	new Thread(run).start();
	}
	
	private class MyHandler extends Handler {

		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		// what: 2 = next page loaded, 3 = first page loaded, 5 = request failed
		@Override
		public void handleMessage(Message msg) {
			MyDistanceActivity activity = (MyDistanceActivity) reference.get();
            if (activity != null) {
            	// Called for every code, so the indicator stops after both success and failure.
            	pullToRefreshView.onRefreshComplete();
                switch (msg.what) {
                	case 2:
                		TravelResponse pageResponse = (TravelResponse)msg.obj;
                		if(pageResponse.isSuccess()){
                			// Null page data on a later page leaves the list unchanged, but the
                			// adapter is still notified and pageNumber still advances.
                			List<Travel> tempList = pageResponse.getData().getPageData();
                			if (tempList != null) list.addAll(tempList);
                			adapter.notifyDataSetChanged();
            				listView.onFinishLoading(pageResponse.getData().hasMore());
            				// Advanced only after success, so a failed page is requested again on
            				// the next load-more.
            				pageNumber++;
                		}else{
                			listView.onFinishLoading(false);
                		}
                		break;
                	case 3:
                		TravelResponse response = (TravelResponse)msg.obj;
                		if(response.isSuccess()){
                			if(response.getData().getPageData() != null){
                				list = response.getData().getPageData();
                    			// A new adapter is built over the fresh list on every successful
                    			// first page, replacing the previous one and its rows.
                    			adapter = new RideRecordListAdapter(activity,list);
        		                listView.setAdapter(adapter);
        		                pageNumber = 2;
        		                listView.onFinishLoading(response.getData().hasMore());
        		                listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        							@Override
        							public void onItemClick(AdapterView<?> parent,
        									View view, int position, long id) {
        								Intent i = new Intent(MyDistanceActivity.this,RideDetailActivity.class);
        								Bundle bundle = new Bundle();
        								// Subtracts one from the clicked position to index into
        								// list, so a click at position 1 opens list item 0.
        								bundle.putSerializable("travel", list.get(position-1));
        								i.putExtras(bundle);
        								startActivity(i);
        							}
        		                });
                			}else{
                				// With no page data, an empty-state view is shown instead of an
                				// adapter and load-more stays off.
                				pullToRefreshView.setEmptyView(mEmptyLayout);
                				listView.onFinishLoading(false);
                			}
                		}else{
                			listView.onFinishLoading(false);
                			showErrorToast(response.getMsg());
                		}
                		break;
            		case 5:
            			// Only a missing response (code 5) gets the network-error toast; a server
            			// failure under code 3 shows the server's message instead.
            			UIHelper.showToast(activity, R.string.NetworkConnectionIsAbnormal);
            			listView.onFinishLoading(false);
            			break;
            		// Any other code only turns load-more off.
            		default:
            			listView.onFinishLoading(false);
                } 
            }
        }
	}
}
