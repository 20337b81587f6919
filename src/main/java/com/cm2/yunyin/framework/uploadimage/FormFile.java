/*
 * Holds one multipart form field and the input streams sent under it. For each index, the upload
 * writer asks it for the part's file name, content type and body. Null streams are dropped when
 * the object is built, so indices count only real streams. Each stream is closed once it is
 * written, so it can be sent only once.
 */
package com.cm2.yunyin.framework.uploadimage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传的文件：表单字段名 + 文件内容 + 文件名
 * 一个字段可以带多个文件（多张图片用同一个字段名上传）
 */
public class FormFile {
	/** 表单字段名 */
	private String parameterName;
	/** 文件内容 */
	private List<InputStream> inStreams = new ArrayList<InputStream>();
	/** 文件名 */
	private String filename;

	public FormFile(String parameterName, InputStream inStream, String filename) {
		this.parameterName = parameterName;
		if (inStream != null) {
			this.inStreams.add(inStream);
		}
		this.filename = filename;
	}

	public FormFile(String parameterName, List<InputStream> inStreams, String filename) {
		this.parameterName = parameterName;
		if (inStreams != null) {
			for (InputStream in : inStreams) {
				if (in != null) {
					this.inStreams.add(in);
				}
			}
		}
		this.filename = filename;
	}

	public String getParameterName() {
		return parameterName;
	}

	public List<InputStream> getInStreams() {
		return inStreams;
	}

	/**
	 * 内容类型（按扩展名）
	 */
	public String getContentType() {
		// The extension check ignores case. A null name or an unknown extension falls back to
		// application/octet-stream.
		String name = filename == null ? "" : filename.toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".mp4")) {
			return "video/mp4";
		} else if (name.endsWith(".amr")) {
			return "audio/amr";
		}
		return "application/octet-stream";
	}

	/**
	 * 第 index 个文件的文件名：一个文件时就是 filename，多个文件时加上序号以免重名
	 */
	public String getFilename(int index) {
		if (inStreams.size() <= 1) {
			return filename;
		}
		// With several streams, index 1 of "a.jpg" becomes "1_a.jpg", so parts under one field get
		// distinct names.
		return index + "_" + filename;
	}

	/**
	 * 把第 index 个文件的内容写入 out，写完关闭输入流
	 */
	public void writeTo(int index, OutputStream out) throws IOException {
		InputStream in = inStreams.get(index);
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
