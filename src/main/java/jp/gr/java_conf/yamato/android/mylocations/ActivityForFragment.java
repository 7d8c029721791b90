/*
 * Base Activity that gives fragments one host for dialog handling, content access and object
 * picking. Dialog calls are forwarded to a DefaultDialogManager built in onCreate, and every
 * registered dialog is dismissed and unregistered in onPause. Content calls go straight to the
 * activity's ContentResolver. pickObject, changeCursor and loaderCursor throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import jp.gr.java_conf.yamato.android.mylocations.dialog.DefaultDialogManager;
import jp.gr.java_conf.yamato.android.mylocations.dialog.DialogManager;
import jp.gr.java_conf.yamato.android.mylocations.provider.ContentAccessor;

/**
 *  フラグメント対応の為の汎用クラス
 */
public class ActivityForFragment extends Activity implements Pickable, DialogManager, ContentAccessor {
	
	/**
	 * Created in onCreate. Every dialog method dereferences it, so calling any of them before
	 * onCreate throws NullPointerException.
	 */
	private DialogManager mDialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateForDialog(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dialogs are cleared on every pause, so none registered here outlives the activity
		// leaving the foreground. A dialog that must stay up has to be shown again after resuming.
		onPauseForDialog();
	}

    @Override
    public Object pickObject(String key) {
        // This default suits activities with nothing to hand out. A subclass that serves Pickable
        // requests must override it.
        throw new UnsupportedOperationException();
    }

    private void onCreateForDialog(Bundle savedInstanceState) {
		mDialogManager = new DefaultDialogManager(this);
	}
	
	private void onPauseForDialog() {
		dissmissAllAndUnregister();
	}

	@Override
	public void setContextForDialog(Context con) {
		mDialogManager.setContextForDialog(con);
	}

	@Override
	public Context getContextForDialog() {
		return mDialogManager.getContextForDialog();
	}

	@Override
	public boolean registerDialog(Dialog d) {
		return mDialogManager.registerDialog(d);
	}

	@Override
	public boolean unregisterDialog(Dialog d) {
		return mDialogManager.unregisterDialog(d);
	}

	@Override
	public void unregisterAllDialogs() {
		mDialogManager.unregisterAllDialogs();
	}

	@Override
	public void dissmissAllDialogs() {
		mDialogManager.dissmissAllDialogs();
	}

	@Override
	public void showAndRegister(Dialog d) {
		mDialogManager.showAndRegister(d);
	}

	@Override
	public void dismissAndUnregister(Dialog d) {
		mDialogManager.dismissAndUnregister(d);
	}

	@Override
	public void dissmissAllAndUnregister() {
		mDialogManager.dissmissAllAndUnregister();
	}
    
    @Override
    public void changeCursor(int id, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        // Cursor loading is not handled here. A subclass that backs loaders must override both
        // this method and loaderCursor.
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor loaderCursor(int id) {
        throw new UnsupportedOperationException();
    }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Each content method passes its arguments unchanged to the ContentResolver, so the
		// results, null returns and exceptions are the resolver's own.
		return getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return getContentResolver().insert(uri, values); 
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return getContentResolver().bulkInsert(uri, values);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return getContentResolver().update(uri, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getContentResolver().delete(uri, selection, selectionArgs);
	}
	
	@Override
	public ContentProviderResult[] applyBatch(String authority, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException, RemoteException {
		// The provider that owns the authority applies the operations. Its failures reach the
		// caller as OperationApplicationException or RemoteException.
		return getContentResolver().applyBatch(authority, operations);
	}
}
