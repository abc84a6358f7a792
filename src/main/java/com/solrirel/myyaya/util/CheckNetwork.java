/*
 * Checks connectivity through ConnectivityManager's active network. IsWifiAvailable needs a
 * connected Wi-Fi network, while the other three checks only ask isAvailable, so they can be true
 * while a connection is still forming. CheckNetworkAndSet also shows a dialog when there is no
 * network, offering the system settings screen or offline use.
 */
package com.solrirel.myyaya.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork{
   
   private Context context;
   
   /**
    * The stored context serves the instance checks and the dialog, so it must be able to show a
    * dialog, such as an Activity.
    */
   public CheckNetwork(Context con){
       context = con;   
     
   }
   static public boolean IsWifiAvailable(Context context)
   {
	   ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	   NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
	   return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
   } 
   static public boolean IsNetworkAvailable(Context context)
   {
       ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
       boolean isNetworkAvailable = false;
       // No active network counts as unavailable.
       if (conManager.getActiveNetworkInfo() != null){
           isNetworkAvailable = conManager.getActiveNetworkInfo().isAvailable();
       }
        return isNetworkAvailable;
   }
   public boolean CheckNetworkAvailable()
   {
	   ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	   boolean isNetworkAvailable = false;
       if (conManager.getActiveNetworkInfo() != null){
           isNetworkAvailable = conManager.getActiveNetworkInfo().isAvailable();
       }
	   return isNetworkAvailable;   
   } 
   public boolean CheckNetworkAndSet()
   {
	   ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	   boolean isNetworkAvailable = false;
       if (conManager.getActiveNetworkInfo() != null){
           isNetworkAvailable = conManager.getActiveNetworkInfo().isAvailable();
       }	   
	   // The dialog does not block: the method returns false right after showing it, before the
	   // user chooses.
	   if(!isNetworkAvailable)//判断网络连接
	   {
			   //如果不能连接网络则打开网络设置对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);   
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle("网络状态 ");   					
			builder.setMessage("当前网络不可用，是否设置网络？");   					
		    builder.setPositiveButton("设置",new DialogInterface.OnClickListener() 
			{					
		        public void onClick(DialogInterface dialog, int whichButton) 
					{
					// Opens the general settings screen, not a network-specific one.
					context.startActivity(new Intent(android.provider.Settings. ACTION_SETTINGS));
					    }					
					});					   
                     builder.setNegativeButton("离线浏览",new DialogInterface.OnClickListener() 
					{							
						public void onClick(DialogInterface dialog, int whichButton) 
							{
							// Cancelling only closes the dialog; the caller has already received
							// false.
							dialog.cancel();									
						   }					
						}); 
					
					builder.create();					
					builder.show();						  
	   }
	   return isNetworkAvailable;   
   }
}
