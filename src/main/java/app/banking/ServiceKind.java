package app.banking;

/**
 * Constant order fixes ordinal() values; add new kinds at the end.
 */
public enum ServiceKind {
   CHECK_COUNTERPART,
   CUR_CONVERSION, // Валютно-обменная операция
   SBP, // Система быстрых платежей
   DEPOSITS, // Вклады
   CREDITS, // Кредиты
   ADDITIONAL_ACCOUNTS, // Дополнительные счета
   TARIFFS, // Тарифы
   REFERENCES, // Справки
   ONE_TIME_SERVICE;
}
