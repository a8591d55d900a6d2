/*
 * Wheel adapter for currency choices: each row is a flag-style MapleSelectorLayout with a text, an
 * optional flag image looked up by file name, and a tick on the single row at mTickSelectedIndex.
 * Rows are reused whenever the wheel hands back a MapleSelectorLayout. The tick index starts at 0
 * and can be set by position or by matching text.
 */
package com.elleto.maplefashion.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elleto.maplefashion.component.MapleSelectorLayout;
import com.elleto.maplefashion.component.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 货币选择滚轮适配器
 * 
 */
public class CurrencyAdapter extends AbstractWheelTextAdapter {
    private final String TAG = CurrencyAdapter.class.getSimpleName();
    private Context mContext; 
    private List<String> mContents; //显示内容
    /**
     * Null when built with the two-argument constructor, in which case every row hides its flag
     * image.
     */
    private List<String> mFlagNames; //国旗图片文件名
    private int mTickSelectedIndex = 0;
    
    public CurrencyAdapter(Context context, List<String> contentList) {
        super(context);
        mContext = context;
        mContents = contentList;
        mFlagNames = null;
    }
    
    public CurrencyAdapter(Context context, List<String> contentList, List<String> iconList) {
        super(context);
        mContext = context;
        mContents = contentList;
        mFlagNames = iconList;
    }

    @Override
    public int getItemsCount() {
        return mContents.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
    	MapleSelectorLayout selectorLayout = null;
        if (convertView != null && convertView instanceof MapleSelectorLayout) {
        	selectorLayout = (MapleSelectorLayout) convertView;
        } else {
        	selectorLayout = new MapleSelectorLayout(mContext, MapleSelectorLayout.SELECTOR_TYPE.SELECTOR_FLAG);
		}
        
        // Rebinding a row re-evaluates the tick each time, so moving the index only needs the
        // wheel to redraw.
        if (mTickSelectedIndex == index) {
        	selectorLayout.showTickImgV();
		} else {
			selectorLayout.hideTickImgV();
		}
        
        if(mContents != null && index < mContents.size()){
        	selectorLayout.setContent(mContents.get(index));
        	selectorLayout.showContentTxt();
        }else{
        	selectorLayout.hideContentTxt();
        }
        // A flag list shorter than the contents hides the flag from that index on; for example, 5
        // currencies with 3 flags leave rows 3 and 4 without images.
        if(mFlagNames != null && index < mFlagNames.size()){
        	selectorLayout.setCurrencyFlagByFileName(mFlagNames.get(index));
        	selectorLayout.showCountryImgV();
        }else{
        	selectorLayout.hideCountryImgV();
        }
        return selectorLayout;
    }
    
    public void setTickSelectedIndex(int tickSelectedIndex) {
		this.mTickSelectedIndex = tickSelectedIndex;
	}
    
    public void setTickSelectedIndexByContent(String content) {
    	// Uses indexOf, so the first equal entry wins among duplicates, and text not in the list
    	// gives -1, which leaves no row ticked.
    	this.mTickSelectedIndex = mContents.indexOf(content);
	}
    
	public int getTickSelectedIndex() {
		return mTickSelectedIndex;
	}
	
    @Override
    public CharSequence getItemText(int index) {
    	return mContents.get(index);
    }
    
	public void release() {
	}
}
