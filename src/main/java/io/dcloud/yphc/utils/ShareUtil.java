/*
 * Sends a webpage share to WeChat through BaseApplication.wxApi, either to a chat (scene 0) or to
 * Moments (scene 1). The online methods download the thumbnail with returnBitmap on the calling
 * thread, scale it to a 66dp square and send it. When the download yields no bitmap, they hand off
 * to the matching offline method. That method starts a new thread, decodes a bundled asset image
 * instead and sends from there. Every path builds the same WXWebpageObject, WXMediaMessage and Req
 * trio and turns the thumbnail into bytes with WeiXinTool.getBitmapBytes.
 */
package io.dcloud.yphc.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import io.dcloud.yphc.base.BaseApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**配供微信分享用
 */
public class ShareUtil {

	/**分享网页到微信会话，缩略图从网络下载
	 * @param thumbUrl 分享缩略图的链接
	 * @param Url 传url地址
	 * @param Title 传份享的标题
	 * @param Description 传份享的内容
	 */
	public static void sharewxonline(String thumbUrl, String Url, String Title, String Description){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		Bitmap res;
		// returnBitmap returns null on any network or decode failure, and that null is what
		// selects the offline fallback below.
		res = returnBitmap(thumbUrl);
		if(res!=null){
			// The scaled copy is what gets sent; the full-size download is recycled right after to
			// release its pixel memory.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(res, DensityUtil.dp2px(66.0F), DensityUtil.dp2px(66.0F), true);
			res.recycle();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = Url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = Title;
			msg.description = Description;
			msg.thumbData = WeiXinTool.getBitmapBytes(ResourceTool.getContext(), thumbBmp ,true);
			req.transaction = WeiXinTool.buildTransaction("webpage");
			req.message = msg; 
			// Scene 0 targets a chat session; sharewxfriendonline differs only in using 1 and in
			// falling back to sharewxfriendoffline.
			req.scene = 0;
			BaseApplication.wxApi.sendReq(req);
		}else{
			//图片下载失败时改用本地图标分享
			sharewxoffline("img/sharelogo.png", Url, Title, Description);
		}
	}
	/**分享网页到微信朋友圈，缩略图从网络下载
	 * @param thumbUrl 分享缩略图的链接
	 * @param Url 传url地址
	 * @param Title 传份享的标题
	 * @param Description 传份享的内容
	 */
	public static void sharewxfriendonline(String thumbUrl, String Url, String Title, String Description){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		Bitmap res;
		res = returnBitmap(thumbUrl);
		if(res!=null){
			Bitmap thumbBmp = Bitmap.createScaledBitmap(res, DensityUtil.dp2px(66.0F), DensityUtil.dp2px(66.0F), true);
			res.recycle();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = Url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = Title;
			msg.description = Description;
			msg.thumbData = WeiXinTool.getBitmapBytes(ResourceTool.getContext(), thumbBmp, true);
			req.transaction = WeiXinTool.buildTransaction("webpage");
			req.message = msg;
			req.scene = 1;
			BaseApplication.wxApi.sendReq(req);   
		}else{
			sharewxfriendoffline("img/sharelogo.png", Url, Title, Description);
		}
	}
	/**
	 * Downloads an image and decodes it. It returns null if the URL is malformed, if opening the
	 * connection or the cast to HttpURLConnection fails, or if the data is not a decodable image,
	 * because every exception is printed and swallowed.
	 */
	public static Bitmap returnBitmap(String url) {
		URL fileUrl = null;
		URLConnection conn;
		Bitmap bitmap = null;
		int length;
		try {
			fileUrl = new URL(url);
			conn = fileUrl.openConnection();
			HttpURLConnection http = (HttpURLConnection) conn;
			// getContentLength connects implicitly, so the later connect() adds nothing; a missing
			// length header reads as -1.
			length = http.getContentLength();
			conn.connect();
			InputStream is = conn.getInputStream();
			// 长度未知时使用默认缓冲区大小
			BufferedInputStream bis = length > 0 ? new BufferedInputStream(is,length) : new BufferedInputStream(is);
			// decodeStream returns null rather than throwing for data it cannot decode.
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 使用assets中的本地图片分享网页到微信会话
	 * @param imgName assets中的图片路径
	 * @param Url 网页链接
	 * @param Title 标题
	 * @param Description 描述
	 */
	public static void sharewxoffline(final String imgName, final String Url, final String Title, final String Description){
		// Runs on a new thread so the asset read and the send stay off the caller's thread; the
		// caller gets no result or error back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap res;
				AssetManager asm = ResourceTool.getContext().getAssets();
				try {
					// A missing asset throws IOException, which is printed, and nothing is sent.
					InputStream in = asm.open(imgName);
					res = BitmapFactory.decodeStream(in);
					in.close();
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = Url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = Title;
					msg.description = Description;
					msg.thumbData = WeiXinTool.getBitmapBytes(ResourceTool.getContext(), res, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = WeiXinTool.buildTransaction("webpage");
					req.message = msg;
					req.scene = 0;
					BaseApplication.wxApi.sendReq(req);   
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**使用assets中的本地图片分享网页到微信朋友圈，标题使用描述内容
	 * @param imgName assets中的图片路径
	 * @param Url 网页链接
	 * @param Title 标题
	 * @param Description 描述
	 */
	public static void sharewxfriendoffline(final String imgName, final String Url,  final String Title, final String Description){
		// Same flow as sharewxoffline, differing only in the scene value 1 and in the title.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap res;
				AssetManager asm = ResourceTool.getContext().getAssets();
				try {
					InputStream in = asm.open(imgName);
					res = BitmapFactory.decodeStream(in);
					in.close();
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = Url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = Description;
					msg.description = Description;
					msg.thumbData = WeiXinTool.getBitmapBytes(ResourceTool.getContext(), res, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = WeiXinTool.buildTransaction("webpage");
					req.message = msg;
					req.scene = 1;
					BaseApplication.wxApi.sendReq(req);   
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

}
