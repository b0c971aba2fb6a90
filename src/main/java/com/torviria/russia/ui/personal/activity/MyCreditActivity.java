/*
 * Shows a paged list behind a pull-to-refresh wrapper, with an inflated header above the rows.
 * Each request runs on a new background thread. run always asks for page 1, and pageRun asks for
 * the page held in pageNumber. Both post the parsed BaseResponse to MyHandler as code 3 or 2, or
 * post code 5 when nothing was parsed. The handler stops the refresh indicator, records a
 * successful first page by setting pageNumber to 2, and shows the server message when a response
 * reports failure.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.russia.R;
import com.torviria.russia.bean.BaseResponse;
import com.torviria.russia.ui.common.TitleActivity;
import com.torviria.russia.ui.personal.adapter.CreditListViewAdapter;
import com.torviria.russia.util.DataUtil;
import com.torviria.russia.util.HttpsUtil;
import com.torviria.russia.util.JsonParser;
import com.torviria.russia.widget.pulltorefresh.PagedListView;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshBase;
import com.torviria.russia.widget.pulltorefresh.PullToRefreshPagedListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MyCreditActivity extends TitleActivity {
	
	@Bind(R.id.list_view) PullToRefreshPagedListView pullToRefreshView;

	
	/**
	 * Sent as the pagesize form value in both requests; kept as a string because the form map
	 * holds only strings.
	 */
	private String pagesize = "30";
	/**
	 * Page requested by pageRun; the handler only ever sets it to 2, after a successful first-page
	 * response.
	 */
	private int pageNumber = 1;
	private CreditListViewAdapter adapter;
	private PagedListView listView;
	private View headerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_detail);
		
		initTitle("我的信用分");
		initBack();
		initRightButton("规则", new RightButtonListener(){
			@Override
			public void click() {
			}
        });
        // Must come before pullToRefreshView is read below, since the field stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        
        listView = pullToRefreshView.getRefreshableView();
        // Inflated with no parent so it can be handed to addHeaderView as a detached view.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_my_credit, null);
		listView.addHeaderView(headerView);
        // Starts with load-more off; passing false tells the list that there are no further pages.
        listView.onFinishLoading(false);
        initListener();
        adapter = new CreditListViewAdapter(this);
        listView.setAdapter(adapter);
        // The first page-1 fetch runs off the main thread, and its result arrives later through
        // handler.
        new Thread(run).start();
	}
	
	public void initListener(){
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
            	// Each pull-down starts a fresh thread that reloads from page 1.
            	new Thread(run).start();
            }

            @Override
            public void onPullUpToRefresh() {
    
            }
        });
		
		listView.setOnLoadMoreListener(new PagedListView.OnLoadMoreListener() {
            @Override
            public void onLoadMoreItems() {
            	// Called when the list asks for more rows; requests the page currently held in
            	// pageNumber.
            	new Thread(pageRun).start();
            }
        });
	}
	
	private Runnable run = new Runnable() {
        @Override
        public void run() {
        	// Stays null when building, sending or parsing the request throws, which selects
        	// failure code 5 below.
        	BaseResponse response = null;
            try {
            	HashMap<String, String> data = new HashMap<String, String>();
                data.put("userid", getUser_2().getMobile());
                data.put("pagesize", pagesize);
                // Fixed at 1 so a pull-down always restarts from the top.
                data.put("page", "1");
                response = JsonParser.getBaseResponse(HttpsUtil.postMsg(DataUtil.getData(data),""));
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
        	BaseResponse response = null;
            try {
            	HashMap<String, String> data = new HashMap<String, String>();
                data.put("userid", getUser_2().getMobile());
                data.put("pagesize", pagesize);
                data.put("page", pageNumber + "");
                response = JsonParser.getBaseResponse(HttpsUtil.postMsg(DataUtil.getData(data),""));
            } catch (Exception e) {
            	e.printStackTrace();
            }
            if (response != null)
            	handler.sendMessage(handler.obtainMessage(2, response));
            else
            	handler.sendEmptyMessage(5);
        }
    };
	
	/**
	 * Created during field initialisation, so it binds to the looper of the thread constructing
	 * the activity, and handleMessage runs there.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Looks the activity up through a weak reference before acting and drops the message once that
	 * reference has been cleared.
	 */
	private class MyHandler extends Handler {

		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		// what: 2 = next page loaded, 3 = first page loaded, 5 = request failed
		@Override
		public void handleMessage(Message msg) {
			MyCreditActivity activity = (MyCreditActivity) reference.get();
            if (activity != null) {
            	// Runs for every message code, so the refresh indicator stops after both success
            	// and failure.
            	pullToRefreshView.onRefreshComplete();
                switch (msg.what) {
                	case 2:
                		BaseResponse pageResponse = (BaseResponse)msg.obj;
                		if(!pageResponse.isSuccess()){
                			// A failed page turns load-more off so the list stops asking.
                			listView.onFinishLoading(false);
                			showErrorToast(pageResponse.getMsg());
                		}
                		break;
                	case 3:
                		BaseResponse response = (BaseResponse)msg.obj;
                		if(response.isSuccess()){
                			pageNumber = 2;
                		}else{
                			showErrorToast(response.getMsg());
                		}
                		break;
            		// Reached by code 5 and any other code; it turns load-more off without showing
            		// a toast.
            		default:
            			listView.onFinishLoading(false);
                } 
            }
        }
	}
}
