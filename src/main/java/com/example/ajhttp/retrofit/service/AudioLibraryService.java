/*
 * Service interface with no methods, so it declares no HTTP endpoints.
 */
package com.example.ajhttp.retrofit.service;

public interface AudioLibraryService {
}
