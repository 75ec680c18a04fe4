package com.alralor.baseapp.net.cache;

import android.content.Context;

import com.alralor.baseapp.util.DesUtils;

import java.io.File;

public class DiskCache {
	
	private File cacheDir = null;

	public DiskCache(Context ctx,String dirName){
		// Files go straight into the app cache dir. dirName is not used.
		cacheDir = ctx.getCacheDir();
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
	}
	
	public File getFile(String key){
		
		// The file name is the key's MD5, so keys with equal hashCodes keep separate files. A
		// null key throws here.
		String filename = DesUtils.md5(key);
		File f =  new File(cacheDir, filename);
		return f;
	}
	
}
