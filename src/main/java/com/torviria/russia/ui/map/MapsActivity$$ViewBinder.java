/*
 * Connects MapsActivity's view fields and click handling to layout views through ButterKnife's
 * Finder. bind looks up each view by id, casts it to the field's type and stores it on the target.
 * Eight of the views also get a DebouncingOnClickListener that forwards the click to
 * target.onClick, and three of those have no field. unbind sets every bound field back to null.
 * bind must run after the layout is in place, since findRequiredView fails when an id is absent.
 */
package com.torviria.russia.ui.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torviria.russia.R;

public class MapsActivity$$ViewBinder<T extends MapsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; each description string names the field or method and
   * appears in the error when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, so each listener must be attached before the
    // next findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_map_animation, "field 'iv_map_animation'");
    // castView casts to the field's declared type; a layout view of another type makes bind fail
    // here rather than later at first use.
    target.iv_map_animation = finder.castView(view, R.id.iv_map_animation, "field 'iv_map_animation'");
    view = finder.findRequiredView(source, R.id.iv_map_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_map_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = finder.castView(view, R.id.iv_next, "field 'ivNext'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener calls the same target.onClick, which has to tell views apart by the view
        // passed in, e.g. by its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_search, "field 'ivTopSearch' and method 'onClick'");
    target.ivTopSearch = finder.castView(view, R.id.iv_top_search, "field 'ivTopSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title is only stored; it gets no listener.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_position, "field 'ivPosition' and method 'onClick'");
    target.ivPosition = finder.castView(view, R.id.iv_position, "field 'ivPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_map_menu, "field 'ivMapMenu' and method 'onClick'");
    target.ivMapMenu = finder.castView(view, R.id.iv_map_menu, "field 'ivMapMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_map_scan, "field 'ivMapScan'");
    target.ivMapScan = finder.castView(view, R.id.iv_map_scan, "field 'ivMapScan'");
    view = finder.findRequiredView(source, R.id.ll_bike, "field 'llBike'");
    target.llBike = finder.castView(view, R.id.ll_bike, "field 'llBike'");
    view = finder.findRequiredView(source, R.id.tv_current_address, "field 'tvCurrentAddress'");
    target.tvCurrentAddress = finder.castView(view, R.id.tv_current_address, "field 'tvCurrentAddress'");
    view = finder.findRequiredView(source, R.id.tv_bike_time, "field 'tvBikeTime'");
    target.tvBikeTime = finder.castView(view, R.id.tv_bike_time, "field 'tvBikeTime'");
    view = finder.findRequiredView(source, R.id.tv_bike_distance, "field 'tvBikeDistance'");
    target.tvBikeDistance = finder.castView(view, R.id.tv_bike_distance, "field 'tvBikeDistance'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_appointment, "field 'llAppointment'");
    target.llAppointment = finder.castView(view, R.id.ll_appointment, "field 'llAppointment'");
    view = finder.findRequiredView(source, R.id.ll_route_planning, "field 'llRoutePlanning'");
    target.llRoutePlanning = finder.castView(view, R.id.ll_route_planning, "field 'llRoutePlanning'");
    view = finder.findRequiredView(source, R.id.tv_bike_countdown, "field 'tvBikeCountdown'");
    target.tvBikeCountdown = finder.castView(view, R.id.tv_bike_countdown, "field 'tvBikeCountdown'");
    // Field and id names differ here: tv_bike_code is stored in tvAppointCode, and tv_bike_num
    // below goes into tvBikeNo.
    view = finder.findRequiredView(source, R.id.tv_bike_code, "field 'tvAppointCode'");
    target.tvAppointCode = finder.castView(view, R.id.tv_bike_code, "field 'tvAppointCode'");
    // ll_map_riding_math goes into ll_riding_math.
    view = finder.findRequiredView(source, R.id.ll_map_riding_math, "field 'll_riding_math'");
    target.ll_riding_math = finder.castView(view, R.id.ll_map_riding_math, "field 'll_riding_math'");
    // tv_map_time goes into tvTime.
    view = finder.findRequiredView(source, R.id.tv_map_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_map_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_bike_num, "field 'tvBikeNo'");
    target.tvBikeNo = finder.castView(view, R.id.tv_bike_num, "field 'tvBikeNo'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_bicycle_number, "field 'tvBicycleNumber'");
    target.tvBicycleNumber = finder.castView(view, R.id.tv_bicycle_number, "field 'tvBicycleNumber'");
    // rl_scan, tv_cancel_appointment and rl_lock_no_charge are looked up only to attach the click
    // listener; no field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_scan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_appointment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_lock_no_charge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here; the listeners set in bind stay on their views and still refer to
   * target.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order bind sets them, so a field added to bind needs a
    // matching line here.
    target.iv_map_animation = null;
    target.ivIcon = null;
    target.ivNext = null;
    target.ivTopSearch = null;
    target.title = null;
    target.ivPosition = null;
    target.ivMapMenu = null;
    target.ivMapScan = null;
    target.llBike = null;
    target.tvCurrentAddress = null;
    target.tvBikeTime = null;
    target.tvBikeDistance = null;
    target.tvLogin = null;
    target.llAppointment = null;
    target.llRoutePlanning = null;
    target.tvBikeCountdown = null;
    target.tvAppointCode = null;
    target.ll_riding_math = null;
    target.tvTime = null;
    target.tvBikeNo = null;
    target.tvMoney = null;
    target.tvBicycleNumber = null;
  }
}
