/*
 * Downloads images over HTTP on a fixed pool of five threads and shows them in ImageViews on the
 * UI thread. queueImage wraps a view and link in an ImageToLoad and submits an ImageLoaderProcess.
 * That task calls getBitmap on a pool thread and then posts a BitmapDisplayer through the
 * activity's runOnUiThread. When req_width is nonzero, getBitmap opens the link twice, first to
 * read only the image bounds and then to decode it with a sample size from calculateInSampleSize.
 */
package com.solroren;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconImageLoader {

    private class ImageToLoad{
        public  ImageView imageView;
        public Activity c;
        String image_link;

        public  ImageToLoad(ImageView i,String u){
            imageView=i;
            image_link=u;
        }
    }

    public Activity c=null;
    public ExecutorService executorService;

    public  IconImageLoader(Context context){
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // needed later for runOnUiThread.
        c=(Activity)context;
        executorService= Executors.newFixedThreadPool(5);
    }


    /**
     * Shared by every queued task; zero for req_width means a full-size decode, and req_height is
     * used only when req_width is nonzero.
     */
    public int req_width=0,req_height=0;
    public  void queueImage(final ImageView imageView,String image_link){
        executorService.submit(new ImageLoaderProcess(new ImageToLoad(imageView,image_link)));
    }

    private Bitmap getBitmap(String image_link) {

        HttpURLConnection conn=null;
        InputStream is=null;
        try{
            URL myURL=new URL(image_link);

            conn=(HttpURLConnection)myURL.openConnection();
            is=conn.getInputStream();
            if(req_width==0){
                return  BitmapFactory.decodeStream(is);
            }else{
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inJustDecodeBounds=true;

                // The bounds-only pass consumes the stream, so a second connection is opened to
                // decode the pixels.
                BitmapFactory.decodeStream(is,null,options);
                is.close();
                is=null;
                conn.disconnect();

                conn=(HttpURLConnection)myURL.openConnection();
                is=conn.getInputStream();
                options.inSampleSize=calculateInSampleSize(options,req_width,req_height);
                options.inJustDecodeBounds=false;
                return  BitmapFactory.decodeStream(is,null,options);
            }
        }catch(Exception e){

            // Any failure, including a malformed link or a network error, yields null, and
            // BitmapDisplayer then leaves the view unchanged.
            return null;
        }finally{
            try{ if(is!=null) is.close(); }catch(Exception ignored){}
            if(conn!=null) conn.disconnect();
        }
    }

    /**
     * For example, a 2000x1000 image with a request of 500x250 has halves of 1000x500; the loop
     * goes 1 to 2 to 4 and stops when 500/4 falls below 250, returning 4, which gives a 500x250
     * decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opt,int _req_width,int _req_height) {
        // Raw height and width of image
        final int height = opt.outHeight;
        final int width = opt.outWidth;
        int inSampleSize = 1;

        if (height > _req_height || width > _req_width) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Largest power of two that keeps both dimensions at least the requested size
            while ((halfHeight / inSampleSize) >= _req_height && (halfWidth / inSampleSize) >= _req_width) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    class ImageLoaderProcess implements Runnable{
        ImageToLoad imagetoload;
        ImageLoaderProcess(ImageToLoad imagetoload){
            this.imagetoload=imagetoload;
        }

        @Override
        public void run() {
            Bitmap b = getBitmap(imagetoload.image_link);

            BitmapDisplayer bd = new BitmapDisplayer(b,imagetoload);

            // Decoding stays on the pool thread, and only the view update is moved to the UI
            // thread, where Android requires it.
            c.runOnUiThread(bd);
        }

    }

    class BitmapDisplayer implements Runnable{
        Bitmap bitmap;
        ImageToLoad imagetoload;

        public  BitmapDisplayer(Bitmap b,ImageToLoad i){
            bitmap=b;
            imagetoload=i;
        }

        @Override
        public void run() {
            // A failed download keeps whatever image the view already shows.
            if(bitmap!=null){
                imagetoload.imageView.setImageBitmap(bitmap);
            }
        }
    }
}
