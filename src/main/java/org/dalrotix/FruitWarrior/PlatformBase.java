package org.dalrotix.FruitWarrior;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class PlatformBase {
	protected Activity context = null;
	
	
	public void SetPlatformActivity(Activity context) {
		this.context = context;
	}
	public abstract void Init();
	
	public void onResume() {

	}
	
	public void onPause() {

	}

	public void onStop() {

	}
	
	public void onDestroy() {
		
	}
	/**
	 * 配置已经修改.
	 * @param newConfig 已经修改的配置描述. 
	 */
	public void onConfigurationChanged(Configuration newConfig){
		
	}
	
	/**
	 * 支付宝支付
	 * @param info - 商品描述
	 */
	void alipay(String info){
		
	}

	/**
	 * DD支付
	 * @param desc - 商品描述
	 * @param payCode - 计费代码
	 */
	void ddpay(String desc, String payCode){
		
	}
	
	/**
	 * 小米支付卡
	 * @param orderId - 商品desc
	 * @param payCode - 商品ID
	 * @param count - 支付价格
	 */
	void mipay(String orderId, String payCode, int count){
		
	}
	/**
	 * Google Play支付
	 * @param orderId - 商品desc
	 * @param strPropName - 商品ID
	 */
	void googlePay(String orderId, String strPropName){
		
	}
	/**
	 * 显示退出对话框
	 */
	public void ShowExitGame(){
		
	}
	/**
	 * 展示更多游戏
	 */
	public void ShowMoreGame(){
		
	}
	/**
	 * 是否开启音乐
	 * @return 返回是否打开音乐，-1表示不起作用，0=关音乐，1=开音乐
	 */
	public int getMusicEnabled(){
		return -1;
	}
	/**
	 * Activity回调函数
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}	
	/**
	 * 跳转到登陆界面
	 */
	public void login(){
		
	}
}
