/*
 * Holds keyed remarks and document structures for a credit petition change, and moves them through
 * an Android Parcel. The top level keeps four string-keyed maps. Each Docs carries three remarks
 * plus its own map of Blocks, and each Block carries one remark plus a map of remarks. Every map
 * is written as its size followed by key/value pairs in iteration order. The matching Parcel
 * constructors read back in exactly that order, so any change to a writeToParcel must be mirrored
 * in its constructor.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.banking.StructureCreator2;

public class CreditPetitionChangeRequest implements Parcelable {
	/**
	 * The four map references are final but their contents stay mutable; callers fill them after
	 * construction.
	 */
	public final HashMap<String, Remark> remarks;
	public final HashMap<String, Docs> docs;
	public final HashMap<String, Docs.Block> docBlocks;
	public final HashMap<String, Docs.Block> blocks;

	public CreditPetitionChangeRequest() {
		remarks = new HashMap<>();
		docs = new HashMap<>();
		docBlocks = new HashMap<>();
		blocks = new HashMap<>();
	}

	/**
	 * Writes only the entries, never the count, so the caller must write the map size first, as
	 * writeToParcel does. An empty map writes nothing.
	 */
	public static void writeParcelableMap(Parcel parcel, Map<String, ? extends Parcelable> map, int flags) {
		for (Map.Entry<String, ? extends Parcelable> e : map.entrySet()) {
			parcel.writeString(e.getKey());
			parcel.writeParcelable(e.getValue(), flags);
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The maps are written in the order remarks, docs, docBlocks, blocks. The Parcel
		// constructor reads them in the same order, and swapping any two would misread every later
		// value.
		dest.writeInt(remarks.size());
		for (Map.Entry<String, Remark> e : remarks.entrySet()) {
			dest.writeString(e.getKey());
			dest.writeParcelable(e.getValue(), flags);
		}
		dest.writeInt(docs.size());
		for (Map.Entry<String, Docs> e : docs.entrySet()) {
			dest.writeString(e.getKey());
			dest.writeParcelable(e.getValue(), flags);
		}
		dest.writeInt(docBlocks.size());
		// The size goes out on the previous line because the helper writes entries only.
		writeParcelableMap(dest, docBlocks, flags);
		dest.writeInt(blocks.size());
		writeParcelableMap(dest, blocks, flags);
	}

	/**
	 * Each count read here sizes the new HashMap and bounds its loop. If the stream holds a
	 * repeated key, the later value replaces the earlier one, so the map can end up smaller than
	 * the count.
	 */
	public CreditPetitionChangeRequest(Parcel in) {
		int size = in.readInt();
		remarks = new HashMap<>(size);
		for (int i = 0; i < size; i++) {
			// readParcelable needs the Remark class loader to rebuild the object written by
			// writeParcelable; a null value written earlier comes back as null.
			remarks.put(in.readString(), (Remark) in.readParcelable(Remark.class.getClassLoader()));
		}
		size = in.readInt();
		docs = new HashMap<>(size);
		for (int i = 0; i < size; i++) {
			docs.put(in.readString(), (Docs) in.readParcelable(Docs.class.getClassLoader()));
		}
		size = in.readInt();
		docBlocks = new HashMap<>(size);
		for (int i = 0; i < size; i++) {
			docBlocks.put(in.readString(), (Docs.Block) in.readParcelable(Docs.Block.class.getClassLoader()));
		}
		size = in.readInt();
		blocks = new HashMap<>(size);
		for (int i = 0; i < size; i++) {
			blocks.put(in.readString(), (Docs.Block) in.readParcelable(Docs.Block.class.getClassLoader()));
		}
	}

	public static final Creator<CreditPetitionChangeRequest> CREATOR = new StructureCreator2(16);

	public static class Remark implements Parcelable {
		public final boolean urgent;
		public final String text;

		/**
		 * True when the remark is flagged urgent or has non-empty text. For example, Remark(false,
		 * "") gives false, Remark(false, null) gives false, and Remark(true, null) gives true.
		 */
		public final boolean hasContent() {
			return urgent || !TextUtils.isEmpty(text);
		}

		public Remark(boolean urgent, String text) {
			this.urgent = urgent;
			this.text = text;
		}

		@Override
		public final int describeContents() {
			return 0;
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			// The boolean takes one byte, 1 or 0, and the Parcel constructor treats any nonzero
			// byte as true.
			dest.writeByte((byte) (urgent ? 1 : 0));
			dest.writeString(text);
		}

		public Remark(Parcel in) {
			urgent = in.readByte() != 0;
			text = in.readString();
		}

		public static final Creator<Remark> CREATOR = new CreditTermsPresenter();
	}

	/**
	 * Any of the three remarks may be null, since writeParcelable and readParcelable carry null
	 * through.
	 */
	public static class Docs implements Parcelable {
		public final Remark firstRemark;
		public final Remark secondRemark;
		public final Remark thirdRemark;
		public final HashMap<String, Block> blocks;

		public Docs(Remark firstRemark, Remark secondRemark, Remark thirdRemark) {
			this.firstRemark = firstRemark;
			this.secondRemark = secondRemark;
			this.thirdRemark = thirdRemark;
			blocks = new HashMap<>();
		}

		@Override
		public final int describeContents() {
			return 0;
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			// The three remarks go first and the block map follows, in the same order that
			// Docs(Parcel) reads them back.
			dest.writeParcelable(firstRemark, flags);
			dest.writeParcelable(secondRemark, flags);
			dest.writeParcelable(thirdRemark, flags);
			dest.writeInt(blocks.size());
			for (Map.Entry<String, Block> e : blocks.entrySet()) {
				dest.writeString(e.getKey());
				dest.writeParcelable(e.getValue(), flags);
			}
		}

		public Docs(Parcel in) {
			firstRemark = in.readParcelable(Remark.class.getClassLoader());
			secondRemark = in.readParcelable(Remark.class.getClassLoader());
			thirdRemark = in.readParcelable(Remark.class.getClassLoader());
			int size = in.readInt();
			blocks = new HashMap<>(size);
			for (int i = 0; i < size; i++) {
				blocks.put(in.readString(), (Block) in.readParcelable(Block.class.getClassLoader()));
			}
		}

		public static final Creator<Docs> CREATOR = new DialogUtils();

		/**
		 * Each Block pairs a single remark with further keyed remarks and uses the same
		 * size-then-entries layout as its parents.
		 */
		public static class Block implements Parcelable {
			public final Remark remark;
			public final HashMap<String, Remark> remarks;

			public Block(Remark remark) {
				this.remark = remark;
				remarks = new HashMap<>();
			}

			@Override
			public final int describeContents() {
				return 0;
			}

			@Override
			public final void writeToParcel(Parcel dest, int flags) {
				dest.writeParcelable(remark, flags);
				dest.writeInt(remarks.size());
				for (Map.Entry<String, Remark> e : remarks.entrySet()) {
					dest.writeString(e.getKey());
					dest.writeParcelable(e.getValue(), flags);
				}
			}

			public Block(Parcel in) {
				// The single remark is read before the map count, matching writeToParcel.
				remark = in.readParcelable(Remark.class.getClassLoader());
				int size = in.readInt();
				remarks = new HashMap<>(size);
				for (int i = 0; i < size; i++) {
					remarks.put(in.readString(), (Remark) in.readParcelable(Remark.class.getClassLoader()));
				}
			}

			public static final Creator<Block> CREATOR = new AttachmentClickHandler();
		}
	}
}
