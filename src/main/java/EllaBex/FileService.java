/*
 * Gives each request a new FileOperation bound to it.
 */
package EllaBex;

public class FileService {

	public FileOperation open(FileRequest request) {
		return new FileOperation(request);
	}
}
