/*
 * Hands the stored URL to UpdateDownloader.downloadFile on whatever thread runs this.
 */
package unnamed;

class DownloadTask implements Runnable{
	
	final UpdateDownloader downloader;

	private String url = null;
	
	public DownloadTask (UpdateDownloader downloader,String url){
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public void run() {
		downloader.downloadFile(url);
	}
	
}
