package hosts;

/**
 * Marks the payment form activity among the hosts a finished task reports to.
 */
public interface PaymentFormHost {
}
