package app.auth.listeners;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import hosts.ActivityResultSink;
import hosts.ActivityHost;

import app.dialogs.DictionaryPickContract;
import content.MultiListener;

/**
 * Родительский класс активностей, запускающих другие активности с получением результата.
 *
 * Регистрирует ActivityResultLauncher при создании.
 */
public abstract class ResultBaseActivity extends ThemedBaseActivity implements ActivityResultSink, ActivityHost {

    // Слушатель запуска Activity и получения результата.
    public ActivityResultLauncher<Bundle> resultLauncher;

    /**
     * launchResult depends on the launcher registered here. When initialized is already true,
     * registration is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (initialized) {
            return;
        }

        // Регистрируем запуск активности с получением результата.
        DictionaryPickContract contract = new DictionaryPickContract();
        MultiListener listener = new MultiListener(1, this);
        // Each registration takes the next request number, so keys in the registry never repeat.
        resultLauncher = registerForActivityResult(contract, listener);
    }

    /**
     * Запускает заданную активность с получением результирующего объекта.
     *
     * @param args Bundle с аргументами запуска активности.
     */
    @Override
    public final void launchResult(Bundle args) {
        // Requires resultLauncher to have been registered in onCreate.
        resultLauncher.launch(args);
    }

}
