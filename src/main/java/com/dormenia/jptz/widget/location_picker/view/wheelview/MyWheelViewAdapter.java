package com.dormenia.jptz.widget.location_picker.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器
 */
public interface MyWheelViewAdapter {
	/**
	 * 项目的数量
	 */
	int getItemsCount();

	/**
	 * 获取一个视图，对应于指定滚轮的项目
	 * 
	 * @param index   项目索引
	 * @param convertView  可重复使用的视图，如果不是空，可以使用
	 * @param parent 一个视图，结果视图的最终父视图
	 * @return 见视图，对应的项目
	 *         0 -  如果项目不可用，可能会返回空
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空项目的视图
	 * 
	 * @param convertView  可重复使用的视图，如果不是空，可以使用
	 * @param parent 一个视图，结果视图的最终父视图
	 * @return  空项目的视图
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 通知，数据集的变化
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册的通知,一个变化的数据集
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
