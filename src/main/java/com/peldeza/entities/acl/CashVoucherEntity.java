package com.peldeza.entities.acl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.entities.HNSEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

/**
 * Cash payment receipt details. Parcelable so the receipt can be passed in a Parcel.
 */
public class CashVoucherEntity extends HNSEntity implements Parcelable
{
	public String	cashReceiptGenerationDate;
	public String	cashReceiptExpirationDate;
	public String	paymentNumber;
	public String	cashReceiptURL;
	public String	formattedPaymentNumber;

	public String getCashReceiptExpirationDate()
	{
		return cashReceiptExpirationDate;
	}

	public String getCashReceiptURL()
	{
		return cashReceiptURL;
	}

	public String getFormattedPaymentNumber()
	{
		return formattedPaymentNumber;
	}

	@Override
	public void loadAttributes(JsonObject attributes)
	{
		// Both RECEIPT and its cashReceiptInfo child are required. If either is null, every field
		// keeps its previous value, formattedPaymentNumber included.
		JsonObject receipt = attributes.getAsJsonObject("RECEIPT");
		if(JsonUtils.isNull(receipt))
		{
			return;
		}
		JsonObject infoAttrs = receipt.getAsJsonObject("cashReceiptInfo");
		if(JsonUtils.isNull(infoAttrs))
		{
			return;
		}
		// The source keys end in lowercase "date" ("cashReceiptGenerationdate"), unlike the field
		// names.
		cashReceiptGenerationDate = JsonUtils.getString(infoAttrs, "cashReceiptGenerationdate");
		cashReceiptExpirationDate = JsonUtils.getString(infoAttrs, "cashReceiptExpirationdate");
		cashReceiptURL = JsonUtils.getString(infoAttrs, "cashReceiptURL");
		paymentNumber = JsonUtils.getString(infoAttrs, "paymentNumber");
		// Reset first, so a missing or empty PAYMENTNUMBER_UI array gives "" instead of a leftover
		// value.
		formattedPaymentNumber = "";
		// PAYMENTNUMBER_UI is read from the top-level attributes, not from inside RECEIPT.
		JsonArray paymentNumberArray = JsonUtils.getJsonArray(attributes, "PAYMENTNUMBER_UI");
		if(paymentNumberArray != null && paymentNumberArray.size() > 0)
		{
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < paymentNumberArray.size(); i++)
			{
				// Null or empty parts are skipped, and each kept part is followed by a space. For
				// example, ["12", "", "34"] builds "12 34 " and is trimmed to "12 34".
				if(!JsonUtils.isNull(paymentNumberArray.get(i)) && !TextUtils.isEmpty(paymentNumberArray.get(i).getAsString()))
				{
					sb.append(paymentNumberArray.get(i).getAsString());
					sb.append(" ");
				}
			}
			// drop the trailing separator
			if(sb.length() > 0)
			{
				formattedPaymentNumber = sb.substring(0, sb.length() - 1);
			}
		}
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation.
	 * 
	 * @return a bitmask indicating the set of special object types marshaled by
	 *         the Parcelable.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *          The Parcel in which the object should be written.
	 * @param flags
	 *          Additional flags about how the object should be written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the read order in the Parcel constructor.
		dest.writeString(cashReceiptGenerationDate);
		dest.writeString(cashReceiptExpirationDate);
		dest.writeString(paymentNumber);
		dest.writeString(cashReceiptURL);
		dest.writeString(formattedPaymentNumber);
	}

	/**
	 * Creates instances of this class from a Parcel.
	 */
	public static final Parcelable.Creator<CashVoucherEntity>	CREATOR	= new Parcelable.Creator<CashVoucherEntity>()
																			{
																				public CashVoucherEntity createFromParcel(Parcel in)
																				{
																					return new CashVoucherEntity(in);
																				}

																				public CashVoucherEntity[] newArray(int size)
																				{
																					return new CashVoucherEntity[size];
																				}
																			};

	/**
	 * Restores the entity from a parcel.
	 * 
	 * @param parcel
	 *          Parcel which contains the data for this object.
	 */
	public CashVoucherEntity(Parcel parcel)
	{
		// Reads the fields in the same order writeToParcel wrote them.
		cashReceiptGenerationDate = parcel.readString();
		cashReceiptExpirationDate = parcel.readString();
		paymentNumber = parcel.readString();
		cashReceiptURL = parcel.readString();
		formattedPaymentNumber = parcel.readString();
	}

	/**
	 * Empty instance, to be filled through loadAttributes.
	 */
	public CashVoucherEntity()
	{
		super();
	}
}
