package callbacks;

/**
 * The result of a sign-in, handed to auth.signin.SignInCallbacks.onResult.
 */
public interface SignInResultCallbacks {
}
