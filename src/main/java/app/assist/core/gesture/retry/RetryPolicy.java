/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package app.assist.core.gesture.retry;

public class RetryPolicy
{
}
