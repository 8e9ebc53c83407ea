package com.bravavex.jpdf;

import com.bravavex.dialog.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
* file store backed by a local copy of the content read from a URL
*/
public class UrlFileStore extends FileStore {
	
	public UrlFileStore(URL url) throws IOException {
		super();
		setFile(download(url), true);
		
	}
	private File download(URL url) throws IOException{
		InputStream is=null;
		try {
			is = url.openStream();
			return StreamUtils.writeToTempFile(is);
		}finally {
			StreamUtils.closeQuietly(is);
		}
	}
}
