package com.ex.sputnikvpn.models.servers

/**
 * Представляет собой список серверов в виде Array<ServersItem>
 * Формат:
 * [
 *      {
 *          "country": "Unknown",
 *          "flag": "unknown",
 *          "is_premium": 0,
 *          "iso3166_2": "--",
 *          "is_fastest": 0,
 *          "servers": [
 *              {
 *                  "ip": "203.0.113.224",
 *                  "port": 21,
 *                  "protocol": "udp"
 *              }
 *          ]
 *      }
 * ]
 */
class Servers : ArrayList<ServersItem>()
