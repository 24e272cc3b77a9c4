package app.xml;

import app.banking.AccountRegistry;

import java.util.ArrayList;

/**
 * Базовый класс для обработчиков списков объектов
 */
public abstract class BaseListHandler<T> extends BaseXmlHandler {

  /**
   * Источник получения учетных записей
   */
  public final AccountRegistry source;
  /**
   * Raw list that subclasses fill. Each handler instance starts with an empty one.
   */
  public final ArrayList items;

  public BaseListHandler(AccountRegistry source) {
    this.source = source;
    items = new ArrayList();
  }

}
