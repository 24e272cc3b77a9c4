/*
 * Supplies user-facing error texts indexed by an integer code, in Russian or English depending on
 * the JVM default locale. An ErrorMessages instance holds only that code. getMessage looks the
 * code up in a freshly built array and returns an empty string for codes outside it. The array
 * position is the code itself, so the order of the entries is what callers rely on.
 */
package app.keys;

import java.io.Serializable;
import java.util.Locale;

/**
 * Its only serialized state is the public code field. The text is never stored, so a deserialized
 * instance resolves its message in the default locale of the JVM that reads it.
 */
public final class ErrorMessages implements Serializable {

    /**
     * Builds a new 28-element array on every call, with indices 0 to 27 matching the numbered
     * entries. Inserting or reordering entries would shift every later code, so new texts belong
     * at the end.
     */
    public static String[] getMessages() {

        // The language is chosen once here and applied to every entry, so one array never mixes
        // Russian and English.
        final boolean ru = isRussianLocale();

        return new String[] {

	        // 0
                ru ? "Нет ошибки"
                   : "No error",

                // 1
                ru ? "Считанный QR код не может быть обработан"
                   : "Scanned QR code cannot be processed",

                // 2
	        ru ? "База данных не инициализирована. Необходимо выполнить метод elbeTor.init()"
	           : "Data-base is not initialized. Apply the method of elbeTor.init()",

                // 3
                ru ? "Срок действия ключевой информации истек. Ее использование невозможно"
                   : "The validity period of key information has expired. It cannot be used any longer",

	        // 4
                ru ? "Ключевая информация не инициализирована. Необходимо выполнить метод elbeTor.createKeyStructure()"
                   : "Key information is not initialized. Apply the method of elbeTor.createKeyStructure()",

	        // 5
                ru ? "Вторая часть ключа пустая"
                   : "The second part of the key is empty",

                // 6
                ru ? "Название ключа пустое"
                   : "The name of the key is empty",

	        // 7
                ru ? "Пароль пустой"
                   : "The password is empty",

                // 8
	        ru ? "Введенный пароль неверный"
	           : "Wrong password",

                // 9
                ru ? "К сожалению, ключевая информация не сохранилась, попробуйте еще раз"
                   : "The key information was not saved, please try again",

                // 10
                ru ? "Произошла неизвестная ошибка"
                   : "Unknown error detected",

                // 11
                ru ? "Такое имя ключа уже существует"
                   : "Such key name already exists",

                // 12
                ru ? "Минимальная длина пароля - 6 символов"
                   : "Minimum password length is 6 symbols",

                // 13
                ru ? "Максимальное количество ключей - 64"
                   : "Maximum number of keys is 64",

                // 14
                ru ? "Ключ не найден"
                   : "No key found",

                // 15
                ru ? "XML не может быть прочитан"
                   : "XML cannot be read",

                // 16
                ru ? "Часть ключевой информации неверна"
                   : "Part of the key information is wrong",

                // 17
                ru ? "Ключевая информация неверная"
                   : "Key information is wrong",

                // 18
                ru ? "QR-сканер был закрыт"
                   : "QR scanner was covered",

                // 19
                ru ? "RequestCode не соответствует"
                   : "RequestCode is not appropriate",

                // 20
                ru ? "Необходимо объединение со второй частью ключа"
                   : "Merger with the second part of the key is required",

                // 21
                ru ? "Ошибка при чтении PDF"
                   : "Error in reading PDF",

                // 22
	        ru ? "Требуется ввод пароля"
	           : "Password entering is required",

                // 23
                ru ? "Ключ имеет валидный handle и не может быть сохранен таким образом"
                   : "The key has a valid handle and cannot be saved accordingly",

                // 24
                ru ? "Ключевая пара уже существует"
                   : "The key pair already exists",

                // 25
                ru ? "Операция не поддерживается"
                   : "Transaction is not supported",

                // 26
                ru ? "Ошибка извлечения ключа из аппаратного хранилища, ключ больше недоступен. "
                        + "Необходимо удалить ключ и внести его заново. Если ошибка будет повторяться, "
                        + "свяжитесь с поставщиком приложения"
                   : "Error in key extraction from the hardware storage, the key is not available "
                        + "anymore. Remove the key and insert it again. If the error repeats, contact "
                        + "the application provider",

                // 27
                ru ? "Пароль не соответствует требованиям к сложности паролей"
                   : "Password does not meet passwords policy"
        };
    }

    /**
     * Treats the Russian, Belarusian and Ukrainian language codes alike, so users of any of these
     * three get the Russian texts. Every other language gets English.
     */
    public static boolean isRussianLocale() {

        // Reads the language of the JVM default locale at call time, so a later change of default
        // takes effect on the next lookup.
        final String lang = Locale.getDefault().getLanguage();

        return lang.equalsIgnoreCase("ru")
                   || lang.equalsIgnoreCase("be")
                   || lang.equalsIgnoreCase("uk")
        ;
    }

    /**
     * Index into getMessages(). The field is public and mutable, so it can change after
     * construction, and any int is accepted, including negatives.
     */
    public int code;

    public ErrorMessages(int code) {
        this.code = code;
    }

    /**
     * Resolves the code against the array for the current locale. For example, code 8 gives "Wrong
     * password" under an English locale. Codes -1 or 28 fall outside 0..27 and yield an empty
     * string rather than an exception.
     */
    public final String getMessage() {

        if (code >= 0 && code < getMessages().length) {
            return getMessages()[code];
        }

        return "";
    }

    /**
     * Keeps Object's default class-name-and-hash form, so printing or logging an instance shows
     * neither the code nor the text. Call getMessage to get the text.
     */
    @Override
    public final String toString() {
        return super.toString();
    }

}
