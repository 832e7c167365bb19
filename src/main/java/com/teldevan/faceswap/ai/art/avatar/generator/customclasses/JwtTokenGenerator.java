package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.time.Instant;
import java.util.Date;
import java.util.Map;

public class JwtTokenGenerator {

    /**
     * Returns "" when RemoteValues is null, or when its secret key is null or empty. Otherwise it
     * returns header.payload.signature. The caller's claims are nested under "postData" instead of
     * sitting at the top level.
     */
    public static String generateToken(Map<String, Object> claims) {
        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().getSecretKey() != null) {
                if (!RemoteValues.getRemoteValues().getSecretKey().equals("")) {
                    String secretKey = RemoteValues.getRemoteValues().getSecretKey();
                    Algorithm algorithm = Algorithm.HMAC256(secretKey);
                    // 180,000,000 seconds is about 2,083 days, roughly 5.7 years from now.
                    Date expirationDate = Date.from(Instant.now().plusSeconds(180000000));

                    // Non-null claims holding other than Map, List, Boolean, Integer, Long, Double,
                    // String and Date throw IllegalArgumentException here, and nothing in this
                    // method catches it. sign() writes the header (alg, typ) and base64url-encodes
                    // header, payload and signature.
                    String jwtToken = JWT.create()
                            .withClaim("postData", claims)
                            .withExpiresAt(expirationDate)
                            .sign(algorithm);

                    return jwtToken;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
