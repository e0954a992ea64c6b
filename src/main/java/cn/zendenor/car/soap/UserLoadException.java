package cn.zendenor.car.soap;

/**
 * Thrown when the platform refuses a login; the message is the platform's answer.
 */
public class UserLoadException extends Exception {

	public UserLoadException(String message) {
		super(message);
	}
}
