package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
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
                    Algorithm algorithm = Algorithm.a(secretKey);
                    // 180,000,000 seconds is about 2,083 days, roughly 5.7 years from now.
                    Date expirationDate = Date.from(Instant.now().plusSeconds(180000000));

                    JsonMapper mapper = JWTCreator.c;
                    JWTCreator.Builder builder = new JWTCreator.Builder();
                    // Null claims are allowed and become a null "postData". Non-null claims that
                    // fail the check throw here, and nothing in this method catches it.
                    if (claims != null && !JWTCreator.Builder.b(claims)) {
                        throw new IllegalArgumentException("Expected map containing Map, List, Boolean, Integer, Long, Double, String and Date");
                    }

                    // Payload claims
                    Map payloadClaims = builder.a;
                    payloadClaims.put("postData", claims);
                    payloadClaims.put("exp", expirationDate);

                    // Header claims
                    Map headerClaims = builder.b;
                    headerClaims.put("alg", algorithm.getName());
                    if (!headerClaims.containsKey("typ")) {
                        headerClaims.put("typ", "JWT");
                    }
                    String signingKeyId = algorithm.getSigningKeyId();
                    if (signingKeyId != null) {
                        headerClaims.put("kid", signingKeyId);
                    }

                    JWTCreator creator = new JWTCreator(algorithm, headerClaims, payloadClaims);
                    // All three segments use base64url without padding. The signature input is the
                    // encoded header and payload, not the raw JSON.
                    Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
                    Charset charset = StandardCharsets.UTF_8;
                    String header = encoder.encodeToString(creator.a.getBytes(charset));
                    String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(creator.b.getBytes(charset));
                    byte[] signature = algorithm.c(header.getBytes(charset), payload.getBytes(charset));

                    String jwtToken = header + "." + payload + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature);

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
