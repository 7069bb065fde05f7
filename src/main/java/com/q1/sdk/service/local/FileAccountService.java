/*
 * Persists a single AccountInfo by Java serialization in a file named account in the app-private
 * q1sdk directory. Each save overwrites the whole file. Loading falls back to a new AccountInfo on
 * any error, so callers always get a non-null object.
 */
package com.q1.sdk.service.local;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.utils.Q1LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileAccountService implements AccountService {

    public static final String TAG = "AccountService";
    
    /**
     * Creates the directory and an empty file when either is absent, so a first load reads a
     * zero-length file rather than failing to open one.
     */
    private File getHistoryFile() throws IOException {
        Context context = Q1Sdk.getInstance().getContext();
        File fileDir = context.getDir("q1sdk", Context.MODE_PRIVATE);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File historyFile = new File(fileDir, "account");
        Q1LogUtils.d(historyFile.exists() + " account historyFile:" + historyFile.getName());
        if (!historyFile.exists()) {
            historyFile.createNewFile();
        }
        return historyFile;
    }


    @Override
    public AccountInfo loadAccount() {
        AccountInfo accountInfo;
        FileInputStream in = null;
        ObjectInputStream oms = null;
        try {
            File file = getHistoryFile();
            in = new FileInputStream(file);
            // On a fresh empty file this constructor throws EOFException, which lands in the catch
            // below and yields a new AccountInfo.
            oms = new ObjectInputStream(in);
            accountInfo = (AccountInfo)oms.readObject();
        } catch (Exception e) {
            accountInfo = new AccountInfo();
            Q1LogUtils.d("Did not have any account history to recover：" + e.getMessage());
        } finally {
            // The object stream is closed before the file stream it wraps.
            ObjectUtils.closeQuietly(oms);
            ObjectUtils.closeQuietly(in);
        }
        return accountInfo;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        ObjectOutputStream oms = null;
        try {
            File file = getHistoryFile();
            // FileOutputStream truncates the file, so each save replaces the previous account
            // rather than appending to it.
            oms = new ObjectOutputStream(new FileOutputStream(file));
            oms.writeObject(accountInfo);
        } catch (Exception e) {
            Q1LogUtils.d("Save account history failed," + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(oms);
        }
    }

}
