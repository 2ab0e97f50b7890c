/*
 * Holds the passes of one response, keyed by prime id. It is built only through from, which
 * accepts a list only if every pass's QR bytes decode to a bitmap. Callers then look up a pass, or
 * a freshly decoded QR bitmap, by prime id.
 */
package com.ixrerex.android.silkair.boardingpass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BoardingPasses implements Serializable {

    private static final long serialVersionUID = -687991492884005033L;

    private final Map<String, BoardingPass> boardingPassesMap;

    /**
     * Throws on the first pass whose QR data fails to decode, and no partial collection is
     * returned; an empty list yields an empty collection.
     */
    public static BoardingPasses from(List<BoardingPass> response) throws IllegalArgumentException {
        Map<String, BoardingPass> boardingPassesMap = new HashMap<>();
        for (BoardingPass pass : response) {
            // Reject passes whose QR data does not decode to an image
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(pass.getQrCode(), 0, pass.getQrCode().length);
            if (decodedBitmap != null) {
                // A later pass with the same prime id replaces the earlier one in the map.
                boardingPassesMap.put(pass.getPrimeId(), pass);
            } else {
                throw new IllegalArgumentException("Could not create bitmap from provided base64 string");
            }
        }
        return new BoardingPasses(boardingPassesMap);
    }

    private BoardingPasses(Map<String, BoardingPass> boardingPassesMap) throws IllegalArgumentException {
        this.boardingPassesMap = boardingPassesMap;
    }

    /**
     * Decodes a new Bitmap on every call; returns null for an unknown prime id or when decoding
     * fails.
     */
    @Nullable
    public Bitmap getQrBitmapFor(@NonNull String primeId) {
        BoardingPass pass = boardingPassesMap.get(primeId);
        if (pass == null) {
            return null;
        }
        byte[] data = pass.getQrCode();
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }

    public BoardingPass getBoardingPass(@NonNull String primeId) {
        return boardingPassesMap.get(primeId);
    }
}
