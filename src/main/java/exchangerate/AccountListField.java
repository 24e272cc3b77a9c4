package exchangerate;

/**
 * The exchange rates screen as its loader updates it (ExchangeRateFragment).
 */
public interface AccountListField {
}
