/*
 * Shows a payment order in a dialog fragment, loading it asynchronously on first display and
 * redrawing it later. draw picks the path: with no loaded document it shows progress and requests
 * one; the load callbacks record the outcome in FormState and call onRequestDone, which builds the
 * view and its actions, or closes the dialog if loading failed. FormState and the document go into
 * the saved Bundle, so a recreated form redraws without a new request. setContext must run before
 * init, which reads the fragment arguments through it.
 */
package com.valritix.mbcphone.widget.forms;

import app.banking.AccountRegistry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.PaymentOrder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.banking.DocActionLabel;
import app.documents.ui.DocumentViewBuilder;
import app.documents.ui.ScreenComponent;
import app.resources2.ViewIds;
import app.resources2.StringIds;
import app.dalrelix.Localization;
import app.action.AccountUtils;
import app.dialogs.DialogHelper;
import app.forms.FormContext;

/**
 * Контроллер формы просмотра платежа
 *
 */
public class PaymentViewFormController implements IDocumentFormController, ScreenComponent {

	/**
	 * Null until the first successful load builds it; draw and the load callbacks use its nullness
	 * to choose between building the view and only refreshing it.
	 */
	private DocumentViewBuilder					viewDrawer;
	private FormContext							context;
	private PaymentOrder						document;
	private String								bankRecordId;
	private AccountRegistry							bankData;
	private PaymentOrderActionsHandler			actionsHandler;
	private long								actionsLastClickTime = 0;

	private FormState							formState;

	/**
	 * Loaded means a document arrived; request done means the request finished either way. A
	 * failed load leaves loaded false and request done true, which onRequestDone treats as the
	 * signal to close.
	 */
	public static class FormState implements Parcelable
	{
		private boolean isDocumentLoaded;
		private boolean isDocumentRequestDone;

		public synchronized boolean isDocumentLoaded()
		{
			return isDocumentLoaded;
		}

		public synchronized boolean isDocumentRequestDone()
		{
			return isDocumentRequestDone;
		}

		public synchronized void setDocumentLoaded( boolean isDocumentLoaded )
		{
			this.isDocumentLoaded = isDocumentLoaded;
		}

		public synchronized void setDocumentRequestDone( boolean isDocumentRequestDone )
		{
			this.isDocumentRequestDone = isDocumentRequestDone;
		}

		public FormState()
		{
			isDocumentLoaded = false;
			isDocumentRequestDone = false;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel( Parcel dest, int flags )
		{
			// Each flag becomes one byte, 1 or 0; the private Parcel constructor reads them back
			// in this order, so both must change together.
			dest.writeByte( (byte) (isDocumentLoaded ? 1 : 0) );
			dest.writeByte( (byte) (isDocumentRequestDone ? 1 : 0) );
		}

		public static final Parcelable.Creator<FormState>	CREATOR		= new Parcelable.Creator<FormState>() {
																			public FormState createFromParcel( Parcel source )
																			{
																				return new FormState( source );
																			}

																			public FormState[] newArray( int size )
																			{
																				return new FormState[size];
																			}
																		};

		private FormState( Parcel source )
		{
			isDocumentLoaded = source.readByte() != 0;
			isDocumentRequestDone = source.readByte() != 0;
		}
	}


	void handleActionClick( DocActionLabel action )
	{
		// Debounces taps: with the last accepted click at 5000 ms, a click at 5600 ms gives 600 <
		// 1000 and is dropped, while one at 6100 ms passes and becomes the new stamp.
		if( SystemClock.elapsedRealtime() - actionsLastClickTime < 1000)
			return;
		actionsLastClickTime = SystemClock.elapsedRealtime();
		actionsHandler.doAction( action.action );
	}


	@Override
	public void init( Bundle savedInstanceState )
	{
		// A null Bundle means a fresh form with both flags false; otherwise the saved FormState is
		// used, so an already loaded form skips the request in draw.
		formState = savedInstanceState != null ? (FormState) savedInstanceState.getParcelable( "FormState" ) : new FormState();

		bankData = (AccountRegistry) MBSClient.instance.notificationController.bankData;
		bankRecordId = ((Fragment) context).getArguments().getString( "BankRecordID" );
		// The document is saved only when non-null, so this key may be absent even when FormState
		// is present.
		if( savedInstanceState != null && savedInstanceState.containsKey( "Document" ) )
			document = savedInstanceState.getParcelable( "Document" );

		actionsHandler = actionsHandler != null ? actionsHandler : new PaymentOrderActionsHandler( context, bankData );
	}


	@Override
	public void draw()
	{
		// No document yet starts loading; a loaded document with no view yet, as after a restore,
		// builds the view; otherwise the existing view is refreshed.
		if( ! isDataReady() )
			prepareData();
		else if( viewDrawer == null )
			onRequestDone();
		else
		{
			actionsHandler.setDocument( document );
			viewDrawer.document = document;
			viewDrawer.setActions( actionsHandler.getActionsList() );
			viewDrawer.createView( null );
		}
	}
	@Override
	public void drawForm()
	{
		draw();
	}


	@Override
	public void saveState( Bundle outState )
	{
		if( document != null )
			outState.putParcelable( "Document", document );
		outState.putParcelable( "FormState", formState );
	}


	@Override
	public void onLoadDocumentDone( BaseDocument document )
	{
		// A null view builder marks a first load, which goes through onRequestDone; otherwise the
		// shown form is only refreshed.
		this.document = (PaymentOrder) document;
		if( viewDrawer == null )
		{
			formState.setDocumentLoaded( true );
			formState.setDocumentRequestDone( true );
			onRequestDone();
		}
		else
		{
			hideProgress();
			actionsHandler.setDocument( document );
			viewDrawer.document = document;
			viewDrawer.setActions( actionsHandler.getActionsList() );
			viewDrawer.createView( null );
		}
	}


	@Override
	public void onLoadDocumentFailed( Bundle bundle )
	{
		// With a view already shown, a failed reload only hides the progress and keeps the old
		// document on screen.
		if( viewDrawer == null )
		{
			// Marks the request finished but not loaded, so onRequestDone draws nothing and closes.
			formState.setDocumentLoaded( false );
			formState.setDocumentRequestDone( true );
			onRequestDone();
		}
		else
			hideProgress();
	}


	@Override
	public void setContext(FormContext context) {
		this.context = context;
	}

	private void onRequestDone()
	{
		if( isDataReady() )
		{
			//
			// draw form
			//
			actionsHandler.setDocument( document );
			// The view is built inside the fragment's data container, so the fragment's view must
			// exist when the document arrives.
			viewDrawer = new DocumentViewBuilder( (ViewGroup) ((Fragment) context).getView().findViewById( ViewIds.data ), document);
			viewDrawer.setActions( actionsHandler.getActionsList() );
			viewDrawer.actionListener = this::handleActionClick;
			viewDrawer.createView( null );
			//
			// hide progress
			//
			hideProgress();
		}
		else if( isAllRequestsDone() )
		{
			// The document could not be loaded: the progress and the empty preview are closed.
			hideProgress();
			dismissProgressDialog( null );
		}
	}


	private void hideProgress()
	{
		DialogHelper.dismissMessageDialog( (AppCompatActivity) ((Fragment) context).getActivity() );
	}

	private boolean isAllRequestsDone()
	{
		return formState.isDocumentRequestDone();
	}

	private boolean isDataReady()
	{
		return formState.isDocumentLoaded();
	}

	void dismissProgressDialog(Bundle bundle) {
		((androidx.fragment.app.DialogFragment) context).dismiss();
	}

	/**
	 * Содержит все необходимые действия для получения всех данных для отображения формы
	 */
	private void prepareData()
	{
		showProgress();
		if( ! formState.isDocumentLoaded() )
			loadDocument();
	}


	private void showProgress()
	{
		String message = Localization.getLocalizedString( ((Fragment) context).getContext(), StringIds.dataLoadingInProcess);
		DialogHelper.showMessageDialog((AppCompatActivity) ((Fragment) context).getActivity(), message, this::dismissProgressDialog);
	}


	private void loadDocument()
	{
		// The id joins the worker class name, current customer id and bank record id with dots, so
		// repeated requests for one record and customer share one id.
		String requestId = "com.valritix.mbcphone.threads.worker.PaymentGetDataWorker." + AccountUtils.getCurrentCustomerId() + "." + bankRecordId;
		Bundle bundle = new Bundle();
		bundle.putString( "BankRecordID", bankRecordId );
		MBSClient.instance.notificationController.requestDocument( context, requestId, bankData, 81, bundle );
	}

}
