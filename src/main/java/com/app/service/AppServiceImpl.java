package com.app.service;

/**
 * The app's service (AppConfig.serviceClass), started with the app once the privacy policy is
 * agreed: it keeps the notification receiver and the push channel alive in the foreground.
 */
public class AppServiceImpl extends AppService {
}
