package com.cyvelix.init;

/**
 * Which of the user's e-mail and phone the help desk identifies the user by first.
 */
public enum VerifyPriorityType {
	VerifyPriorityTypeEmail, VerifyPriorityTypePhone
}
