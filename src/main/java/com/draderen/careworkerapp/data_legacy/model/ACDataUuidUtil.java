/*
 * Produces local UUID strings: either a random one or, for a known integer server id, the UUID
 * already stored in the map table for that class.
 */
package com.draderen.careworkerapp.data_legacy.model;

import app.db.UuidMapRepository;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.UUID;

public class ACDataUuidUtil {

    public static String generate(RuntimeExceptionDao<ACDbUuidMap, String> uuidMapDao, Class<?> clazz, Integer serverId) {
        // No server id or no matching map row both fall back to a random UUID; nothing is written
        // to the map here.
        if (serverId == null) {
            return generate();
        }

        String uuid;
        try {
            UuidMapRepository uuidMapRepository = new UuidMapRepository(uuidMapDao, clazz);
            ACBaseUuidDbModel serverMap = uuidMapRepository.findByServerId(serverId);
            uuid =  serverMap == null ? generate() : serverMap.getUuid();
        } catch (Exception ex) {
            uuid = generate();
        }

        return uuid;
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
