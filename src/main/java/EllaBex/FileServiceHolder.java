/*
 * Gives the single shared FileService instance, created when the class loads.
 */
package EllaBex;

public class FileServiceHolder {

	private static final FileService service = new FileService();

	public static FileService getService() {
		return service;
	}
}
