/*
 * Gives subclasses a fixed startup order. onCreate registers the activity with the event bus, then
 * initActivity runs initLayout, initView and initData in that sequence, and onDestroy unregisters
 * it. Subclasses supply the layout id and the view and data setup.
 */
package com.brividor.ui.newbase;

import android.os.Bundle;
import android.view.ViewGroup;

import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;

/**
 * 自定义Activity基类
 */
public abstract class MyBaseActivity extends TrinkBaseActivity {

    /**
     * 初始化Activity：布局、视图、数据
     */
    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /**
     * 初始化布局资源
     */
    protected void initLayout() {
        // A layout id of zero or below skips both setContentView and the keyboard handler, leaving
        // the subclass to set its content another way.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initSoftKeyboard();
        }
    }

    /**
     * 初始化软键盘  默认控制是放在顶级view
     */
    protected void initSoftKeyboard() {
        // The handler sits on the android.R.id.content container, so taps that reach that
        // container hide the soft keyboard.
        getContentView().setOnClickListener((view) -> {
            hideSoftKeyboard();
        });
    }

    /**
     * 获取界面布局资源文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    
    /**
     * 获取ContentView 对象  ((ViewGroup)findViewById(Window.ID_ANDROID_CONTENT))
     */
    public ViewGroup getContentView(){
        return (ViewGroup)findViewById(android.R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 在初始化布局前，先注册  ,防止生命周期抛出的事件被遗漏
         */
        EventBusHelper.getInstance().register(this);

        //设置Activity的初始化数据
        initActivity();

    }

    /**
     * 界面销毁时注销
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

}
