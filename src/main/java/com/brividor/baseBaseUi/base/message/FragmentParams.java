/*
 * Carries the settings for placing one fragment: target container, the fragment itself, a type, a
 * tag, a title resource and whether the placement joins the back stack. Every value is set in the
 * constructor and read through getters, and there are no setters.
 */
package com.brividor.baseBaseUi.base.message;

import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;

public class FragmentParams {
	
	private int containerId;
	
	private BaseFragment fragment;
	
	private int type;
	
	private int exitAnim;
	
	private String tag;
	
	private int titleResId;
	
	private int enterAnim;   
	
	private boolean addToBackStack;
	
	private boolean replace;

	/**
	 * The defaults are written first and the arguments then overwrite six of them, so exitAnim and
	 * enterAnim stay -1 and replace stays false; a null tag or fragment is stored as given.
	 */
	public FragmentParams(int type, int containerId, String tag, int titleResId, BaseFragment fragment, boolean addToBackStack){
		this.containerId = -1;
		replace = false;
		this.fragment = null;
		this.addToBackStack = false;
		this.titleResId = -1;
		exitAnim = -1;
		enterAnim = -1;
		this.tag = null;
		this.type = type;
		this.containerId = containerId;
		this.tag = tag;
		this.titleResId = titleResId;
		this.fragment = fragment;
		this.addToBackStack = addToBackStack;
	}

	public boolean isAddToBackStack() {
		return addToBackStack;
	}

	public boolean isReplace() {
		return replace;
	}

	public int  getContainerId(){
		return containerId;
	}
	
	public BaseFragment getFragment(){
		return fragment;
	}
	
	public int getType(){
		return type;
	}
	
	public int getExitAnim(){
		return exitAnim;
	}
	
	public String getTag(){
		return tag;
	}
	
	public int getTitleResId(){
		return titleResId;
	}
	
	public int getEnterAnim(){
		return enterAnim;
	}
	
}
