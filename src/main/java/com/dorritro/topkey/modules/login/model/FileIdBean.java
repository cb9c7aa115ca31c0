/*
 * Carries the id and fileSecret that setUploadCos emits after a successful upload response.
 */
package com.dorritro.topkey.modules.login.model;

public class FileIdBean {

	private String fileSecret;
	private String id;


	public String getFileSecret() {
		return fileSecret;
	}

	public String getId() {
		return id;
	}

	public void setFileSecret(String fileSecret) {
		this.fileSecret = fileSecret;
	}

	public void setId(String id) {
		this.id = id;
	}

}
