/*
 * Loads images by URL, trying a map of soft-referenced bitmaps, then a file of the same name under
 * /mnt/sdcard/myyaya/, and finally a background download. Only the first two return a bitmap
 * directly. A download makes the method return null at once; later the thread caches the bitmap,
 * hands it to the callback on the calling thread and writes it to the folder as a JPEG, so the
 * next call finds it in memory or on disk.
 */
package com.solrirel.myyaya.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncBitmapLoader {

    //缓存已加载的图片  
    private Map<String, SoftReference<Bitmap>> imageCache = null; 
    public interface ImageCallBack{  
        public void imageLoad(ImageView imageView,Bitmap bitmap);  
    }  
    
    public AsyncBitmapLoader() {  
        // A concurrent map, since the download thread writes entries while the calling thread
        // reads them.
        imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();  
    }  
	

	public Bitmap loadBitmap(final ImageView imageView , final String imageURL , final ImageCallBack imageCallBack){  
         //判断从内存中取是否存在  
        if(imageCache.containsKey(imageURL)){  
            SoftReference<Bitmap> reference = imageCache.get(imageURL);  
            // The system may clear soft references under memory pressure; then the disk is skipped
            // and the image is downloaded again.
            Bitmap bitmap = reference.get();  
            if(bitmap != null){  
                return bitmap;  
            }  
        }
        else{
        	// Files are matched by the text after the last "/", so "a/x.jpg" and "b/x.jpg" share
        	// one file.
        	String imgeName=imageURL.substring(imageURL.lastIndexOf("/")+1);
    		File path = new File("/mnt/sdcard/myyaya/");
    		File fs[] = path.listFiles();
    		// listFiles gives null when the folder is missing or unreadable, which sends the call
    		// on to the download.
    		if (fs != null){
    		int i;
    		for(i = 0;i<fs.length;i++){
    			if(imgeName.equals(fs[i].getName())){
    				break;
    			}
    		}
    		if(i<fs.length){
    			return BitmapFactory.decodeFile("/mnt/sdcard/myyaya/"+imgeName);
    			}
    		}
        }
       
        // Bound to the looper of the calling thread, so loadBitmap must run on a thread that has
        // one, such as the main thread; the callback then runs there.
        final Handler handler = new Handler(){  
             public void handleMessage(Message message){  
                 imageCallBack.imageLoad(imageView,(Bitmap)message.obj);  
             }  
        };  
          
          //启动线程加载图片  
          new Thread(){  
              @Override  
             public void run(){  
                   
                 Bitmap bitmap = BitmapFactory.decodeStream(HttpUtils.getStreamFromURL(imageURL));  
                  if (bitmap == null) { // 下载或解码失败：不缓存、不写文件，下次再取
                      return;
                  }
                  // Caching before the message means a call made from the callback already finds
                  // the bitmap in memory.
                  imageCache.put(imageURL , new SoftReference<Bitmap>(bitmap));  
                  Message message = handler.obtainMessage(0 , bitmap);  
                  handler.sendMessage(message);
                  File path = new File("/mnt/sdcard/myyaya/");
                  if(!path.exists()){
                  	 path.mkdirs();
                   }
              	  File file = new File("/mnt/sdcard/myyaya/"+imageURL.substring(imageURL.lastIndexOf("/")+1));
              	  if(!file.exists()){
              		  try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
              	  }
              	  try {
              			  FileOutputStream out = new FileOutputStream(file);
	              	      // Saved as JPEG at quality 100 whatever the source format, under the
	              	      // URL's file name.
	              	      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
              	  
              }  
          }.start();  
          
          return null;  
    }
}
